/*
 * List presenter for small videos. It uses SmallVideoDataSource as its model and overrides
 * loadMore so that only one request runs at a time.
 */
package com.tencent.reading.smallvideo;

import com.tencent.reading.bixin.video.common.VideoLoadCallback;
import com.tencent.reading.bixin.video.presenter.VideoListPresenter;
import com.tencent.reading.bixin.video.view.VideoListView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsData;

public class SmallVideoPresenter extends VideoListPresenter {
    public SmallVideoPresenter(VideoListView view, String channelId) {
        super(view, channelId);
    }

    @Override
    protected void createModel() {
        model = new SmallVideoDataSource();
    }

    @Override
    public void loadMore(int loadType, boolean needCache, Item currentItem, String cacher) {
        // Calls made while loading are dropped, not queued. loadType becomes the data source's
        // index and needCache its list-clearing flag. Each callback clears the flag before calling
        // sendResult, with code 0 for success, 1 for error and 2 for cancel.
        if (isLoading()) {
            return;
        }
        setLoading(true);
        model.requestData(new VideoLoadCallback() {
            @Override
            public void onSuccess(RssItemsData result, int index) {
                setLoading(false);
                sendResult(0, result, index);
            }

            @Override
            public void onError(int errCode, int index) {
                setLoading(false);
                sendResult(1, null, index);
            }

            @Override
            public void onCancelled(int index) {
                setLoading(false);
                sendResult(2, null, index);
            }
        }, loadType, needCache, channelId, currentItem);
    }
}
