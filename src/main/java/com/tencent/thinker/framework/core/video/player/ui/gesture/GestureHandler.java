/*
 * Base gesture listener that holds the controller view it acts on, set through setView, plus a
 * state value and a handled flag for subclasses.
 */
package com.tencent.thinker.framework.core.video.player.ui.gesture;

import android.view.GestureDetector;

import com.tencent.thinker.framework.core.video.player.ui.controller.BaseVideoControllerView;

public abstract class GestureHandler<T extends BaseVideoControllerView> extends GestureDetector.SimpleOnGestureListener {
    protected int state = 0;
    protected boolean isHandled;
    protected T view;

    public void setView(T view) {
        this.view = view;
    }
}
