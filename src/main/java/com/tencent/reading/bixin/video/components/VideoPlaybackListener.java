/*
 * Callbacks a playback host receives for start, stop and completion, plus calls to start or stop
 * loading and to fetch the item now playing.
 */
package com.tencent.reading.bixin.video.components;

import com.tencent.reading.model.pojo.Item;

/**
 * 视频播放状态回调
 */
public interface VideoPlaybackListener {

    void onVideoStart();

    void onVideoStop();

    void onVideoComplete();

    void startLoading(boolean closeIfTimeout);

    void startDelayVideoLoading();

    Item getCurrentItem();

    void stopVideoLoading();
}
