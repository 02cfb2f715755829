/*
 * Player control callback that adds lock-state, cover teardown, debug-info and like notifications
 * to the base controller event listener.
 */
package com.tencent.reading.video.controllerview.readinjoyvideo.controller;

import com.tencent.reading.video.controllerview.normalvideo.controller.ControllerEventListener;

/**
 * 看点视频播放回调
 */
public interface ReadinjoyControllerCallback extends ControllerEventListener {
    void onPlayStateChanged2(boolean isLocked);

    void onDestroyCover();

    void showDebugInfo();

    void setLocked(boolean isLocked);

    void onLiked();
}
