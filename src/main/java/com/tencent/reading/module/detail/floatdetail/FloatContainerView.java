/*
 * Frame layout that clips its content to rounded top corners and starts with the content pushed
 * down by EXPAND_HEIGHT. Upward vertical drags and flings raise the content until its offset
 * reaches SNAP_THRESHOLD. They are caught by a GestureDetector in both intercept and touch
 * handling, and a Scroller drives fling animation through computeScroll. isPastThreshold gates
 * every gesture step and latches once the threshold is reached, after which the container no
 * longer moves.
 */
package com.tencent.reading.module.detail.floatdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tencent.reading.utils.DisplayUtils;

public class FloatContainerView extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * Initial downward offset of the content, and the largest offset a fling can target.
     */
    public static final int EXPAND_HEIGHT = DisplayUtils.toPx(130);
    public static final int SNAP_THRESHOLD = DisplayUtils.toPx(40);
    private float[] cornerRadii;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private boolean scrollLatched;

    protected void initialize() {
    }

    public FloatContainerView(Context context) {
        super(context);
        // Radii come in x,y pairs per corner, in the order top-left, top-right, bottom-right,
        // bottom-left: only the two top corners are rounded, by 13dp.
        this.cornerRadii = new float[]{DisplayUtils.toPx(13), DisplayUtils.toPx(13), DisplayUtils.toPx(13), DisplayUtils.toPx(13), 0.0f, 0.0f, 0.0f, 0.0f};
        initialize();
    }

    public FloatContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cornerRadii = new float[]{DisplayUtils.toPx(13), DisplayUtils.toPx(13), DisplayUtils.toPx(13), DisplayUtils.toPx(13), 0.0f, 0.0f, 0.0f, 0.0f};
        initialize();
    }

    public FloatContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cornerRadii = new float[]{DisplayUtils.toPx(13), DisplayUtils.toPx(13), DisplayUtils.toPx(13), DisplayUtils.toPx(13), 0.0f, 0.0f, 0.0f, 0.0f};
        initialize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.gestureDetector = new GestureDetector(getContext(), this);
        // A negative scroll shifts the children down, so getYOffset() returns EXPAND_HEIGHT right
        // after inflation; touch handling needs the detector and scroller created here.
        scrollTo(0, -EXPAND_HEIGHT);
        this.scrollLatched = false;
        this.scroller = new Scroller(getContext());
    }

    // Once the offset is at or below the threshold, the container stops reacting to gestures for good.
    private boolean isPastThreshold() {
        // The latch is set by the first call that sees offset <= SNAP_THRESHOLD, whether that call
        // comes from onScroll, onFling or computeScroll.
        if (this.scrollLatched) {
            return false;
        }
        boolean result = (-getScrollY()) > SNAP_THRESHOLD;
        if (!result) {
            this.scrollLatched = true;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True only when onScroll or onFling consumed the gesture, which takes the event stream
        // away from the child views.
        if (this.gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any running fling so the content stays where the finger caught it;
        // returning false leaves the down event to the children.
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isPastThreshold()) {
            // Only mostly vertical drags that move upward (positive distanceY) count.
            if (Math.abs(distanceY) > Math.abs(distanceX) && distanceY > 0.0f) {
                // The step is clamped so the offset lands exactly on SNAP_THRESHOLD: with a
                // threshold of 80px, offset 100px and distanceY 30, 30 > 20 so it scrolls by 20,
                // the offset becomes 80, and the next check latches.
                scrollBy(0, distanceY > ((float) ((-getScrollY()) - SNAP_THRESHOLD)) ? (-getScrollY()) - SNAP_THRESHOLD : (int) distanceY);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isPastThreshold()) {
            if (Math.abs(velocityY) > Math.abs(velocityX) && velocityY < 0.0f) {
                Scroller scroller = this.scroller;
                // Flings the offset, not scrollY, from its current value with negative velocity,
                // bounded between SNAP_THRESHOLD and EXPAND_HEIGHT; invalidate() leads to
                // computeScroll.
                scroller.fling(0, -getScrollY(), 0, (int) velocityY, 0, 0, SNAP_THRESHOLD, EXPAND_HEIGHT);
                invalidate();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset() && isPastThreshold()) {
            // Scrolling by offset - currY sets scrollY to -currY, so the offset follows the
            // scroller; once the offset reaches the threshold the latch stops further steps.
            scrollBy(0, (-getScrollY()) - this.scroller.getCurrY());
            invalidate();
        }
    }

    public int getYOffset() {
        return -getScrollY();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A new path is built on each draw from the current size, so the rounded clip follows size
        // changes.
        Path contour = new Path();
        int width = getWidth();
        int height = getHeight();
        contour.addRoundRect(new RectF(0.0f, 0.0f, width, height), this.cornerRadii, Path.Direction.CW);
        canvas.clipPath(contour);
        super.dispatchDraw(canvas);
    }
}
