/*
 * Contract between a video page's view and presenter: the presenter exposes its video manager, its
 * current item and release.
 */
package com.tencent.reading.video.base;

import com.tencent.reading.model.pojo.Item;

public interface VideoContract {

    interface VideoView2<P extends VideoContract.VideoPresenter> {

    }

    interface VideoPresenter<V extends VideoView2, VideoManager extends BaseVideoManager> {

        VideoManager getVideoManager();

        /**
         * 释放资源
         */
        void release();

        Item getItem();
    }

}
