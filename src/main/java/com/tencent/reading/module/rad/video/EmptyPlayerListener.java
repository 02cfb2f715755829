/*
 * A PlaybackListener whose callbacks all do nothing. It suits callers that must pass a listener
 * but do not react to playback events, or subclasses that override only the callbacks they need.
 */
package com.tencent.reading.module.rad.video;

import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;

public class EmptyPlayerListener implements VideoPlayerContracts.PlaybackListener {

    @Override
    public void onOpen() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause(boolean fromLifecycle) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onRenderFirstFrame() {
    }

    @Override
    public void onError(int type, int code) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onLifecycleStop() {
    }
}
