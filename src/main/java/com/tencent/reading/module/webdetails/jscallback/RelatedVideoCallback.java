/*
 * Fetches one related recommended video for the article passed to bind and reports the outcome on
 * the detail page's event bus. loadRelatedVideos checks the item and a remote switch, then calls
 * the server. A good response is handed to the PrefsEditor, read back and applied. A failed or
 * rejected response falls back to whatever the PrefsEditor already holds. Every path except
 * cancellation ends by posting an ArticleEvent, after which listeners read getRelatedVideoState
 * and getRelatedVideos. bind must run before loading, because it creates the loader that the
 * callbacks use.
 */
package com.tencent.reading.module.webdetails.jscallback;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelatedRmdVideo;
import com.tencent.reading.module.webdetails.DetailPageDataProvider;
import com.tencent.reading.module.webdetails.event.article.ArticleEvent;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

import java.util.List;

/**
 * 文章页面 相关视频列表Callback
 */
public class RelatedVideoCallback {
    //文章的新闻实体
    private Item item;
    private DetailPageDataProvider detailPage;
    /**
     * Recreated on each bind for the current item; the background tasks write the server response
     * into it and read it back.
     */
    private PrefsEditor<RelatedRmdVideo> videoLoader;
    /**
     * Null until applyVideoList finds a usable first video; when set it holds at most one element.
     */
    private List<Item> relatedVideos;
    /**
     * Only applyVideoList sets this to 1, and bind resets it to 0.
     */
    private int relatedVideoState = 0;// 默认0，成功为1
    private HttpRequest request;
    private String pageId;

    public RelatedVideoCallback(DetailPageDataProvider detailPage) {
        this.detailPage = detailPage;
    }


    public void bind(Item item, String pageId) {
        this.pageId = pageId;
        this.item = item;
        relatedVideoState = 0;
        relatedVideos = null;
        // Clearing the state and list here keeps a previous article's video from showing once a
        // new item is bound.
        videoLoader = new PrefsEditor<>(this.item,"_rmd_video", RelatedRmdVideo.class);

    }

    /**
     * Posts the event at once when there is no item, no remote config, or the related-videos
     * switch is not 1, so listeners are always told the load is over.
     */
    public void loadRelatedVideos() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (item == null
                || config == null
                || config.getShowRelateVideos() != 1) {
            postEvent();
            return;
        }

        requestRelatedVideos();
    }

    private void handleVideoData(RelatedRmdVideo relatedVideo) {
        // The work runs on TaskExecutor, off the HTTP callback. The fresh response is stored, then
        // tryLoadFromCache reads it back and applies it, and save runs only when that read-back
        // had ret "0".
        TaskExecutor.execute(new NamedTask("handleDataFromServerAsync") {
            @Override
            public void run() {
                videoLoader.put(relatedVideo);
                if (tryLoadFromCache()) {
                    videoLoader.save();
                }
            }
        }, 3);
    }

    private void onLoadFailed() {
        // Used for network errors, wrong response types and nonzero ret codes, so a response
        // stored earlier can still be shown.
        TaskExecutor.execute(new NamedTask("handleDataFromServerAsync") {
            @Override
            public void run() {
                tryLoadFromCache();
            }
        }, 3);
    }

    /**
     * Returns true only after applyVideoList has run. A missing value or any ret other than "0"
     * posts the event and returns false, so both outcomes notify listeners.
     */
    private boolean tryLoadFromCache() {
        RelatedRmdVideo relatedVideo = videoLoader.get();
        if (relatedVideo == null || !"0".equals(relatedVideo.getRet())) {
            postEvent();
            return false;
        }

        applyVideoList(relatedVideo);
        return true;
    }

    private void requestRelatedVideos() {
        request = NewsApiRequests.getInstance().getRelatedRmdVideo(item.getId());
        // The response is parsed off the UI thread, and the callbacks below hand their work to
        // TaskExecutor anyway.
        request.setIsDataProcessOnUIThread(false);
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
                // A missing or differently typed body and a ret other than "0" both take the
                // failure path.
                if (!(obj instanceof RelatedRmdVideo)) {
                    onLoadFailed();
                    return;
                }

                RelatedRmdVideo relatedVideo = (RelatedRmdVideo) obj;
                if (!"0".equals(relatedVideo.getRet())) {
                    onLoadFailed();
                    return;
                }

                handleVideoData(relatedVideo);
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
                onLoadFailed();
            }

            // A cancelled request posts no event and changes no state.
            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
            }
        });
    }

    private void applyVideoList(RelatedRmdVideo relatedVideo) {
        List<Item> list = relatedVideo.getRmdVideoList();
        // Only the first video is kept. For a list of three videos, relatedVideos becomes a
        // one-element view of the first. An empty list or a null first element leaves the state at
        // 0, and the event is still posted.
        if (list.size() > 0 && list.get(0) != null) {
            relatedVideoState = 1;//成功
            relatedVideos = list.subList(0, 1);
        }
        postEvent();
    }

    public List<Item> getRelatedVideos() {
        return relatedVideos;
    }

    public int getRelatedVideoState() {
        return relatedVideoState;
    }

    private void postEvent() {
        detailPage.getEventBus().post(new ArticleEvent());
    }

}
