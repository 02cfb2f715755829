/*
 * Groups the controller callback interfaces; its one listener reports cover visibility changes.
 */
package com.tencent.reading.video.controllerview.normalvideo.controller;

/**
 * Description:视频控制器相关回调
 */
public interface ControllerCallbacks {

    interface CoverListener {
        void onCoverVisibilityChanged(boolean shown);
    }

}
