package com.tencent.reading.bixin.video.model;

import com.tencent.reading.bixin.video.common.VideoLoadCallback;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Pages through a small-video channel with the xsp video request. pageIndex is the next page to
 * ask for; subclasses change how a page is requested through requestData.
 */
public class VideoDataSourceImpl implements VideoDataSource {

    protected int pageIndex;

    /** The channel paged: the presenter's, then that of the last loadMore. */
    protected String channelId;

    /** Ret of the last result, "0" when the server answered well. */
    protected String lastRet;

    public VideoDataSourceImpl() {
    }

    public VideoDataSourceImpl(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void load(VideoLoadCallback callback, boolean cleanList) {
        if (cleanList) {
            pageIndex = 0;
        }
        requestData(callback, 0, cleanList, channelId, null);
    }

    @Override
    public void loadMore(VideoLoadCallback callback, int count, boolean load, String channelId, Item item) {
        this.channelId = channelId;
        requestData(callback, count, false, channelId, item);
    }

    /**
     * Requests page pageIndex of channelId after item on a worker thread; index is handed back to
     * the callback unchanged.
     */
    @Override
    public void requestData(final VideoLoadCallback callback, final int index, final boolean cleanList, final String channelId, final Item item) {
        final int page = pageIndex++;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.execute(NewsApiRequests.getInstance().buildXspVideosRequest(channelId, item, page), new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object obj) {
                        RssItemsByLoadMore result = (RssItemsByLoadMore) obj;
                        handleResult(request, result);
                        if (callback == null) {
                            return;
                        }
                        if (result == null || result.getNewslist() == null || result.getNewslist().length == 0) {
                            callback.onEmpty(index);
                        } else {
                            callback.onLoadSuccess(result, index);
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errStr) {
                        if (pageIndex == page + 1) {
                            pageIndex = page;
                        }
                        if (callback != null) {
                            callback.onLoadError(errCode.getNativeInt(), index);
                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        if (pageIndex == page + 1) {
                            pageIndex = page;
                        }
                        if (callback != null) {
                            callback.onLoadCancelled(index);
                        }
                    }
                });
            }
        }, 1);
    }

    /** Keeps the ret of a result; a null result leaves the last one. */
    protected void handleResult(HttpRequest request, RssItemsByLoadMore result) {
        if (result != null) {
            lastRet = result.getRet();
        }
    }
}
