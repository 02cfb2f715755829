package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout holding a floating element (e.g. a small video window) that is closed by swiping it
 * sideways. A subclass tells where the float is (isTouchInsideFloat); a swipe that starts inside
 * it and travels far enough removes it, told to the remove listener.
 */
public class SlideRemoveView extends FrameLayout {
    private static final float REMOVE_DISTANCE_DP = 80;

    public enum RemoveDirection {
        NONE,
        LEFT,
        RIGHT
    }

    public interface SlideRemoveListener {
        void onSlideRemove(RemoveDirection direction);
    }

    public interface OnRemoveListener {
        void onRemove(RemoveDirection direction);
    }

    public interface OnRootClickListener {
        void onRootClick();
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean sliding;
    private SlideRemoveListener removeListener;

    public SlideRemoveView(Context context) {
        this(context, null);
    }

    public SlideRemoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRemoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(SlideRemoveListener listener) {
        this.removeListener = listener;
    }

    /** True when (x, y) in this view's coordinates is on the floating element. */
    protected boolean isTouchInsideFloat(int x, int y) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = isTouchInsideFloat((int) downX, (int) downY);
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            sliding = false;
            float dx = ev.getX() - downX;
            if (action == MotionEvent.ACTION_UP
                    && Math.abs(dx) > REMOVE_DISTANCE_DP * getResources().getDisplayMetrics().density
                    && removeListener != null) {
                removeListener.onSlideRemove(dx < 0 ? RemoveDirection.LEFT : RemoveDirection.RIGHT);
            }
        }
        return true;
    }
}
