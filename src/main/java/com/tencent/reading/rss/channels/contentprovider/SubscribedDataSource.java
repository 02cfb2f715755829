/*
 * Content provider for a subscribed channel, whose channel id is set through a chaining setter.
 * Refresh fetches by that id alone and ignores the param. Load-more adds the param's lastId as the
 * cursor.
 */
package com.tencent.reading.rss.channels.contentprovider;

import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;

import rx.Observable;

public class SubscribedDataSource implements ChannelContentProvider<CyItemsByRefresh,
        RssItemsByLoadMore, ChannelRequestParam> {

    private String channelId;

    /**
     * Returns this so it can be chained after construction. Until it is called, channelId is null
     * and both requests pass null.
     */
    public SubscribedDataSource setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    @Override
    public Observable<CyItemsByRefresh> refresh(ChannelRequestParam param) {
        return refreshItems(param);
    }

    @Override
    public Observable<RssItemsByLoadMore> loadMore(ChannelRequestParam param) {
        return loadMoreItems(param);
    }

    public Observable<CyItemsByRefresh> refreshItems(ChannelRequestParam param) {
        // Other fields of param do not reach this request.
        return RssFetchUtil.getInstance().getCyItemsById(channelId);
    }

    public Observable<RssItemsByLoadMore> loadMoreItems(ChannelRequestParam param) {
        return RssFetchUtil.getInstance().getMoreRssItemsById(channelId, param.lastId);
    }

}
