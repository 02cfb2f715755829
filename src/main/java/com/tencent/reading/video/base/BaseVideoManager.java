/*
 * Base for video managers that hold the context, presenter and player for one video page. Every
 * playback callback is an empty default, so subclasses override only the events they need;
 * getPlayer is left to subclasses.
 */
package com.tencent.reading.video.base;

import android.content.Context;

import com.tencent.reading.video.logo.VideoLogoController;
import com.tencent.thinker.framework.core.video.player.VideoPlayerContracts;

/**
 * 抽象Video管理类
 */
public abstract class BaseVideoManager<P extends VideoContract.VideoPresenter, VideoPlayer extends VideoPlayerContracts.PlayerBuilder> implements VideoPlayerContracts.PlaybackListener {

    protected Context context;

    protected P presenter;

    /**
     * Never assigned in this class; stopPlayback does nothing while it is null.
     */
    protected VideoPlayer player;

    protected VideoLogoController logoController;

    public BaseVideoManager(Context context, P presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLifecycleStop() {
    }

    @Override
    public void onPause(boolean isComplete) {
    }

    @Override
    public void onOpen(){
    }

    @Override
    public void onReset(){

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onBufferingStart(){

    }

    @Override
    public void onBufferingEnd(){

    }


    @Override
    public void onCompletion(){

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onRelease() {
    }

    /**
     * stopPlayback reads the player field, not this method, so a player that was never stored in
     * that field is not stopped.
     */
    public abstract VideoPlayer getPlayer();

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onRenderFirstFrame() {

    }

}
