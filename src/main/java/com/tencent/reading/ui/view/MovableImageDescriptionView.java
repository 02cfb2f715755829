/*
 * Shows a description panel whose scroll view height the user can drag between a collapsed and an
 * expanded size, and which keeps resizing briefly after a fling. Every touch goes to the gesture
 * detector first; then the raw Y movement either resizes the panel and consumes the event, or
 * falls through to normal dispatch. measureContent sets the bounds from the measured content and
 * collapses the panel. init must run first so the layout params, handler and detector exist. The
 * lower bound is min(content, initial height) and the upper bound is min(content, half the
 * screen).
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;

import com.tencent.reading.utils.DisplayUtils;

public class MovableImageDescriptionView extends ImageDescriptionView {
    private ViewGroup.LayoutParams contentLayoutParams;
    private GestureDetectorCompat gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private Handler handler;
    private int minHeight = 0;
    private int maxHeight = 0;
    private int contentHeight = 0;
    private int initialHeight = 0;
    /**
     * Raw screen Y values; deltaY is also read by the fling listener to pick a direction.
     */
    float currentY, lastY, deltaY;

    public MovableImageDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MovableImageDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovableImageDescriptionView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        calculateHeights();
        // This one params object is changed in place and handed back to scrollView on every
        // resize.
        contentLayoutParams = scrollView.getLayoutParams();
        handler = new Handler();
        setupGestureDetector();
    }

    private void calculateHeights() {
        // This is only half the cap; adjustHeight and shouldMove also limit it by contentHeight.
        maxHeight = (int)(0.5f * DisplayUtils.getScreenHeight());
        initialHeight = defaultHeight;
    }

    // {{ 惯性滑动效果
    private void setupGestureDetector() {
        final FlingRunnable flingRunnable = new FlingRunnable();
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {

                // The reported velocities are ignored; only the sign of the last move delta
                // matters, so every fling has the same magnitude.
                float sign = deltaY * 1867 < 0 ? -1867 : 1867;
                // Clearing a pending run first keeps two fling loops from stepping the height at
                // once.
                handler.removeCallbacks(flingRunnable);
                flingRunnable.setVelocity(sign);
                handler.post(flingRunnable);
                return false;
            }
        };

        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    private class FlingRunnable implements Runnable {
        private int frameDelay = 10;
        float velocityOffset;
        private float velocity;

        public void setVelocity(float velocity) {
            // Example: 1867 becomes 3.734, so each 10 ms frame moves by 37.34 px. A positive value
            // shrinks the panel.
            this.velocity = (velocity/1000) * 2;
            this.velocityOffset = this.velocity * frameDelay;
        }

        @Override
        public void run() {
            // The loop ends as soon as a bound is reached or the content is scrolled away from the
            // top.
            if (shouldMove(this.velocityOffset)) {
                adjustHeight(this.velocityOffset);
                handler.postDelayed(this, frameDelay);
            } else {
                handler.removeCallbacks(this);
            }
        }
    }
    // }}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including moves consumed below, so it can still detect
        // flings.
        gestureDetector.onTouchEvent(ev);

        currentY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting on down makes the first move delta start from the touch point, not
                // from the previous gesture.
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = currentY - lastY;
                lastY = currentY;
                // Returning true keeps the scroll view from scrolling while the panel resizes.
                if (shouldMove(deltaY)) {
                    adjustHeight(deltaY);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void adjustHeight(float yMove) {
        // The height grows as the finger moves up. Example: height 200 and yMove -30 give 230.
        contentLayoutParams.height += -yMove;

        if (contentLayoutParams.height < minHeight) {
            contentLayoutParams.height = minHeight;
        } else {
            // Example: content 900 and cap 600 clamp the height at 600; content 400 clamps it at
            // 400.
            int maxHeightC = Math.min(contentHeight, maxHeight);
            if (contentLayoutParams.height > maxHeightC) {
                contentLayoutParams.height = maxHeightC;
            }
        }
        scrollView.setLayoutParams(contentLayoutParams);
    }

    private boolean shouldMove(float yMove) {
        // 是否可以上下滑动的判断
        if (yMove > 0) {
            // A downward drag collapses the panel only when the text is scrolled to the top;
            // otherwise the scroll view scrolls first.
            boolean onTop = scrollView.getScrollY() == 0;
            if (!onTop || contentLayoutParams.height <= minHeight) {
                return false;
            }
        } else if (yMove < 0) {
            int maxHeightC = Math.min(contentHeight, maxHeight);
            if (contentLayoutParams.height >= maxHeightC) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void measureContent() {
        calculateHeights();
        // A height spec of 0 is UNSPECIFIED, so the view reports the full content height.
        measureView.measure(widthSpec, 0);
        contentHeight = measureView.getMeasuredHeight();

        // 默认折叠显示，高度不超过内容高度和初始高度
        minHeight = Math.min(contentHeight, initialHeight);
        // Every re-measure collapses the panel and scrolls it to the top.
        contentLayoutParams.height = minHeight;
        scrollView.setLayoutParams(contentLayoutParams);
        scrollView.scrollTo(0, 0);
    }
}
