/*
 * A ControllerListener whose callbacks all do nothing, for use wherever a listener is required but
 * no controller events need handling.
 */
package com.tencent.reading.module.rad.video;

import android.view.MotionEvent;

import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

public class EmptyControllerListener implements VideoControllerContract.ControllerListener {

    @Override
    public void onSetControllerMode(int mode) {
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onPlayProgressChanged(long newPosition, long duration, boolean isForward) {
    }

    @Override
    public void onSingleTapConfirmedManually(MotionEvent e) {
    }

    @Override
    public void onDoubleTapManually(MotionEvent e) {
    }
}
