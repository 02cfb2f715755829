/*
 * Presenter for ReadinjoyVideoControllerView that extends the normal controller presenter's
 * lifecycle hooks, each running the base behavior first. On open it hides play-next; on start it
 * refreshes the cover's network tips and the debug view. On stop it hides the bottom bar, and on
 * completion it pauses bottom-bar progress updates.
 */
package com.tencent.reading.video.controllerview.readinjoyvideo.controller;

import com.tencent.reading.video.controllerview.normalvideo.controller.NormalVideoControllerPresenter;
import com.tencent.reading.video.controllerview.readinjoyvideo.view.ReadinjoyCover;

/**
 * 看点视频Presenter
 */
public class ReadinjoyVideoPresenter extends NormalVideoControllerPresenter {

    public ReadinjoyVideoPresenter(ReadinjoyVideoControllerView view) {
        super(view);
    }

    @Override
    public ReadinjoyVideoControllerView getView() {
        // Returns null when the view is another type, which doOpen, doStart and doStop check
        // before use.
        if (view instanceof ReadinjoyVideoControllerView)
            return (ReadinjoyVideoControllerView) view;
        return null;
    }

    @Override
    protected void doOpen() {
        super.doOpen();
        if (getView() != null) {
            getView().updatePlayNextVisibility(false, false);
        }
    }

    @Override
    protected void doStart() {
        super.doStart();
        if (getView() != null) {
            if (getView().getCover() instanceof ReadinjoyCover) {
                ((ReadinjoyCover) getView().getCover()).setNetTipsViewStatus();
            }
            getView().setDebugView();
        }
    }

    @Override
    protected void doStop() {
        super.doStop();
        if (getView() != null) {
            getView().setBottomBarVisible(false);
        }
    }

    @Override
    protected void doCompletion(){
        super.doCompletion();
        if (getView().getBottomBar() != null) {
            getView().getBottomBar().pauseProgressUpdates();
        }
    }

    @Override
    public boolean isAutoShowCover() {
        // Turns off automatic cover display for this player style.
        return false;
    }
}
