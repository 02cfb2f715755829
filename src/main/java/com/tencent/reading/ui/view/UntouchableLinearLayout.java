package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A linear layout that can keep all touches from its children (e.g. a card shown only to be
 * captured as an image), and can be measured to its full content height whatever its parent
 * allows.
 */
public class UntouchableLinearLayout extends LinearLayout {
    private boolean consumeAllTouchEvents;
    private boolean noLimitHeight;

    public UntouchableLinearLayout(Context context) {
        super(context);
    }

    public UntouchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConsumeAllTouchEvents(boolean consume) {
        this.consumeAllTouchEvents = consume;
    }

    public void setNoLimitHeight(boolean noLimitHeight) {
        this.noLimitHeight = noLimitHeight;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return consumeAllTouchEvents || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return consumeAllTouchEvents || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (noLimitHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
