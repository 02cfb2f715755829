/*
 * RecyclerView whose touch scrolling can be switched off with setScrollable; while it is off, the
 * view neither intercepts nor handles touches, so events pass on to children or back to parents.
 */
package com.tencent.reading.video.immersive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ImmersiveRecyclerView extends RecyclerView {

    /**
     * Defaults to true and changes only through setScrollable.
     */
    private boolean scrollable = true;

    public ImmersiveRecyclerView(Context context) {
        super(context);
    }

    public ImmersiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: with scrollable false, super is never called, so RecyclerView never
        // starts tracking a drag.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handle = scrollable && super.onTouchEvent(event);
        return handle;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
