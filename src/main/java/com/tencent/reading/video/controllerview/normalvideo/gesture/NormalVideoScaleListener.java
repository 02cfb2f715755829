/*
 * At pinch end, picks mode 1 when the final scale factor is above 1 (spreading fingers) and mode 0
 * otherwise; a factor of exactly 1.0 gives 0. The request goes to the presenter's controller
 * callback only when it differs from the view's current mode, and the view is not switched here.
 * ScaleGestureDetector's factor is that of the last step, not the whole pinch. Scale and
 * scale-begin defer to ScaleHandler.
 */
package com.tencent.reading.video.controllerview.normalvideo.gesture;

import android.view.ScaleGestureDetector;

import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerPresenter;
import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerView;
import com.tencent.thinker.framework.core.video.player.ui.gesture.ScaleHandler;

public class NormalVideoScaleListener extends ScaleHandler<NormalVideoControllerView> {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return super.onScale(detector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (view != null) {
            int newMode = detector.getScaleFactor() > 1 ? 1 : 0;
            if (view.mode != newMode
                    && view.getControllerPresenter() != null
                    && ((NormalVideoControllerPresenter) view.getControllerPresenter()).getControllerCallback() != null) {
                ((NormalVideoControllerPresenter) view.getControllerPresenter()).getControllerCallback().onSetControllerMode(newMode);
            }
        }
        super.onScaleEnd(detector);
    }

}
