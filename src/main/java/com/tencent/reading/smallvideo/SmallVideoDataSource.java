/*
 * Loads pages of small videos for a channel off the calling thread. requestData queues a named
 * task that builds an Xsp videos request from the channel id, the current item and the inherited
 * pageIndex, then sends it. Each response goes to the VideoLoadCallback tagged with the caller's
 * index, and pageIndex moves forward per request and is rolled back on failure.
 */
package com.tencent.reading.smallvideo;

import com.tencent.reading.bixin.video.common.VideoLoadCallback;
import com.tencent.reading.bixin.video.model.VideoDataSourceImpl;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.util.RssRefreshManager;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

public class SmallVideoDataSource extends VideoDataSourceImpl {

    private final String mode = "SmallVideoMode";

    @Override
    public void requestData(final VideoLoadCallback callback, final int index, boolean mCleanList, final String channelId, Item currentItem) {
        TaskExecutor.runTask(new NamedTask(
                "small_video_getNetData") {
            @Override
            public void run() {
                // pageIndex moves on when the request is sent; a failed or cancelled page puts it
                // back, so the next call asks for that page again.
                final int page = pageIndex++;
                TaskExecutor.sendRequest(NewsApiRequests.getInstance().buildXspVideosRequest(
                        channelId,
                        currentItem,
                        page
                ), new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object obj) {
                        RssItemsByLoadMore result = (RssItemsByLoadMore) obj;
                        handleResult(request, result);
                        // Only a ret of "0" counts as a refresh success. The callback still gets
                        // non-zero results, but a null result reaches neither onSuccess nor
                        // onError.
                        if (result!=null && "0".equals(result.getRet())) {
                            RssRefreshManager.getInstance().onRefreshSuccess();
                        }
                        if (callback != null && result != null) {
                            callback.onSuccess(result, index);
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode errCode, String errStr) {
                        // The rollback only happens if no later request has moved pageIndex. For
                        // example, page 3 leaves pageIndex at 4, so it goes back to 3; if another
                        // request has pushed it to 5, it is left alone.
                        if (pageIndex == page + 1) {
                            pageIndex = page;
                        }
                        if (callback != null) {
                            callback.onError(errCode.getNativeInt(), index);
                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        if (pageIndex == page + 1) {
                            pageIndex = page;
                        }
                        if (callback != null) {
                            callback.onCancelled(index);
                        }
                    }
                });
            }
        }, 1);
    }
}
