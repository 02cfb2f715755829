/*
 * Routes taps on the small-video controller. When the view's mode is 2, single and double taps are
 * passed to the manual handlers of the presenter's callback and consumed. With no view or any
 * other mode, the GestureHandler defaults run. isPlaybackActive and isPlaybackReady make the same
 * mode check.
 */
package com.tencent.reading.video.controllerview.smallvideo.gesture;

import android.view.MotionEvent;

import com.tencent.reading.video.controllerview.smallvideo.controller.SmallVideoControllerPresenter;
import com.tencent.reading.video.controllerview.smallvideo.controller.SmallVideoControllerView;
import com.tencent.thinker.framework.core.video.player.ui.gesture.GestureHandler;

public class SmallVideoGestureListener extends GestureHandler<SmallVideoControllerView> {

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        if (isPlaybackReady()) {
            // The cast assumes the presenter is a SmallVideoControllerPresenter, as the view's
            // newControllerPresenter creates.
            if (view.getControllerPresenter() != null
                    && ((SmallVideoControllerPresenter)view.getControllerPresenter()).getCallback() != null) {
                ((SmallVideoControllerPresenter)view.getControllerPresenter()).getCallback().onSingleTapConfirmedManually(e);
            }
            // The tap is consumed even when there is no callback to receive it.
            return true;
        } else {
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        if (isPlaybackActive()) {

            if (view.getControllerPresenter() != null
                    && ((SmallVideoControllerPresenter)view.getControllerPresenter()).getCallback() != null) {
                ((SmallVideoControllerPresenter)view.getControllerPresenter()).getCallback().onDoubleTapManually(e);
            }
            return true;
        } else {
            return super.onDoubleTap(e);
        }
    }

    public boolean isPlaybackActive() {
        // Only mode 2 counts, and a null view counts as not active.
        return view != null && view.mode == 2;
    }

    public boolean isPlaybackReady() {
        return view != null && view.mode == 2;
    }
}
