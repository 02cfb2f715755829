package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An observable scroll view whose taking of touches from its children can be switched off, and
 * whose scrolling can be stopped or reset to the top.
 */
public class InterceptScrollView extends ObservableScrollView {
    private boolean interceptEnabled = true;

    public InterceptScrollView(Context context) {
        super(context);
    }

    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptEnabled(boolean enabled) {
        this.interceptEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptEnabled && super.onInterceptTouchEvent(ev);
    }

    /** Stops a fling where it is. */
    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    public void resetPosition() {
        stopScroll();
        scrollTo(0, 0);
    }
}
