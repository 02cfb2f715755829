/*
 * Presenter for the channel small-video list that uses ChannelSmallVideoDataLoader as its model.
 * It turns loader callbacks into sendResult calls, each with the page number: status 0 with data
 * on success, 1 on error, 2 on cancellation.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

import com.tencent.reading.bixin.video.common.VideoLoadCallback;
import com.tencent.reading.bixin.video.presenter.VideoListPresenter;
import com.tencent.reading.bixin.video.view.VideoListView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsData;

public class ChannelSmallVideoPresenter extends VideoListPresenter {

    public ChannelSmallVideoPresenter(VideoListView view, String channelId) {
        super(view, channelId);
    }

    @Override
    protected void createModel() {
        model = new ChannelSmallVideoDataLoader();
    }

    @Override
    public void loadMore(int type, boolean b, Item item, String e) {
        // One load at a time: a call made while loading is dropped, not queued. Each callback
        // branch clears the flag before sending its result.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        // type becomes the loader's page argument and comes back as page in sendResult.
        model.requestData(new VideoLoadCallback() {
            @Override
            public void onLoadSuccess(RssItemsData result, int page) {
                setLoading(false);
                sendResult(0, result, page);
            }

            @Override
            public void onLoadError(int errorCode, int page) {
                setLoading(false);
                sendResult(1, null, page);
            }

            @Override
            public void onLoadCancelled(int page) {
                setLoading(false);
                sendResult(2, null, page);
            }
        }, type, b, channelId, item);
    }
}
