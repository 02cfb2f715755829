/*
 * Loads pages of channel small videos off the caller's thread. requestData queues a named task,
 * which sends a video-list request built from the channel and item. The outcome goes to the
 * callback as success, error or cancellation, always tagged with the caller's page number. The
 * inherited pageIndex counter decides which page is fetched. A response whose ret is "0" also
 * triggers a refresh through RssRefreshManager.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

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

public class ChannelSmallVideoDataLoader extends VideoDataSourceImpl {

    @Override
    public void requestData(final VideoLoadCallback callback, final int page, final boolean isLoadMore, final String channelId, final Item item) {

        TaskExecutor.execute(new NamedTask("small_video_getNetData") {
            @Override
            public void run() {
                // pageIndex, not the page argument, selects the request. The page argument is only
                // echoed back to the callback. pageIndex moves on when the request is sent; a
                // failed or cancelled request puts it back, so the next call asks for it again.
                final int index = pageIndex++;
                // index is captured so the callbacks below can tell whether pageIndex has moved
                // since this request took its page.
                TaskExecutor.execute(NewsApiRequests.getInstance().buildXspVideosRequest(channelId, item, index), new HttpCallback() {
                    @Override
                    public void onHttpRecvOK(final HttpRequest request, final Object object) {
                        final RssItemsByLoadMore result = (RssItemsByLoadMore) object;
                        // 解析结果
                        handleResult(request, result);
                        // "0".equals tolerates a null ret. Only ret "0" triggers the refresh, but
                        // any non-null result still reaches onLoadSuccess.
                        if (result != null && "0".equals(result.getRet())) {
                            RssRefreshManager.getInstance().refresh();
                        }
                        // A null result is passed to handleResponse and is reported to the
                        // callback as cancelled.
                        if (callback != null && result != null) {
                            callback.onLoadSuccess(result, page);
                        } else if (callback != null) {
                            callback.onLoadCancelled(page);
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String errMsg) {
                        // The rollback happens only if pageIndex is still index + 1. Example:
                        // request 3 sent, pageIndex 4, error arrives, pageIndex returns to 3. If a
                        // later request already moved it to 5, it stays 5.
                        if (pageIndex == index + 1) {
                            pageIndex = index;
                        }
                        if (callback != null) {
                            // resultCode is dereferenced, so the error callback relies on it being
                            // non-null.
                            callback.onLoadError(resultCode.getNativeInt(), page);
                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        if (pageIndex == index + 1) {
                            pageIndex = index;
                        }
                        if (callback != null) {
                            callback.onLoadCancelled(page);
                        }
                    }
                });
            }
        }, 1);
    }
}
