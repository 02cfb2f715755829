package com.tencent.thinker.framework.core.video.player.ui.gesture;

import android.view.ScaleGestureDetector;

import com.tencent.thinker.framework.core.video.player.ui.controller.BaseVideoControllerView;

/**
 * Pinch listener tied to one controller view. The view stays null until setView is called.
 */
public abstract class ScaleHandler<T extends BaseVideoControllerView> extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    protected T view;

    public void setView(T view) {
        this.view = view;
    }
}
