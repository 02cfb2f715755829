/*
 * Adapts a MotionEvent to AbstractMotionEvent, returning each pointer's x and y unchanged from the
 * wrapped event, with no offset or scaling.
 */
package com.tencent.reading.ui.view;

import android.view.MotionEvent;

/**
 * 直接从包装的MotionEvent中读取触点坐标
 */
public class MotionEventWrapper extends AbstractMotionEvent {

    protected MotionEventWrapper(MotionEvent ev) {
        super(ev);
    }

    @Override
    public float getX(int pointerIndex) {
        return motionEvent.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return motionEvent.getY(pointerIndex);
    }

}
