/*
 * Playback control contract: init, bind a VideoPlayInfo through setPlayer, query the state, play,
 * pause and release.
 */
package com.tencent.reading.ui.view.player;

/**
 * 视频播放控制类
 */
public interface VideoPlayControl2 {

    void init();

    void setPlayer(VideoPlayInfo videoPlayInfo);

    /**
     * 判断当前的播放状态
     */
    boolean isPlaying();
    /**
     * 继续播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    void release();
}
