package com.tencent.reading.ui.view;

import android.view.MotionEvent;

/**
 * A touch event whose pointer coordinates a subclass may read differently from the event itself.
 */
public abstract class AbstractMotionEvent {

    protected final MotionEvent motionEvent;

    protected AbstractMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public abstract float getX(int pointerIndex);

    public abstract float getY(int pointerIndex);
}
