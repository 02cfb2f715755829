/*
 * Base presenter for a video page: it keeps the view, the current item and a lazily built video
 * manager, and preloads a list's videos on a background task through one shared
 * VideoPreloadManager. release frees subclass resources, drops the context and view, and stops
 * playback.
 */
package com.tencent.reading.video.base;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;

import java.util.List;

public abstract class BaseVideoPresenter<V extends VideoContract.VideoView2,
        VideoManager extends BaseVideoManager> implements VideoContract.VideoPresenter<V, VideoManager> {

    protected Context context;

    protected V view;

    protected VideoManager videoManager;

    /**
     * volatile so the double-checked lazy creation in getVideoTabHelper publishes a fully set-up
     * helper to other threads.
     */
    protected volatile VideoPreloadManager videoTabHelper;

    public Item currentItem;

    /** 列表或者相关推荐中，每个视频的播放次序 */
    public int playPosition;

    public BaseVideoPresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public Item getItem() {
        return currentItem;
    }

    public V getView() {
        return view;
    }

    @Override
    public VideoManager getVideoManager() {
        if(videoManager==null){
            videoManager = createVideoManager();
        }
        return videoManager;
    }

    public abstract VideoManager createVideoManager();

    public abstract void releaseResources() ;

    public abstract String getTaskName();

    @Override
    public void release() {
        releaseResources();
        context = null;
        view = null;
        // Runs after view is nulled; getVideoManager creates a manager here if none existed.
        getVideoManager().stopPlayback();
    }

    public VideoPreloadManager getVideoTabHelper() {
        if (videoTabHelper == null) {
            synchronized (this) {
                if (videoTabHelper == null) {
                    VideoPreloadManager helper = new VideoPreloadManager();
                    helper.setEnabled(VideoPlayPolicy.getInstance().isUseVideoInfoService());
                    // The helper is configured before it is stored, so no thread sees it before
                    // setEnabled has run.
                    videoTabHelper = helper;
                }
            }
        }
        return videoTabHelper;
    }

    public void preloadVideos(final List<Item> itemList, final int position) {
        if (!CollectionUtils.isEmpty(itemList)) {
            // The position must index the list: for five items only 0 to 4 are accepted; other
            // values and empty lists submit nothing.
            if (position >= 0 && position <= itemList.size() - 1) {
                // An empty task name falls back to a fixed default.
                TaskExecutor.submit(new NamedTask(TextUtils.isEmpty(getTaskName()) ? "BaseVideoPresenter#preloadVideos" : getTaskName()) {
                    @Override
                    public void run() {
                        getVideoTabHelper().preloadList(itemList, position);
                    }
                }, 3);
            }
        }
    }

}
