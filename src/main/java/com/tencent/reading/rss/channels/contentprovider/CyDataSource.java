/*
 * Content provider whose refresh ignores both the param and the stored channelId and asks for the
 * default item list. Load-more does use channelId together with the param's lastId and requestKey.
 * The two calls may therefore cover different channel ids.
 */
package com.tencent.reading.rss.channels.contentprovider;

import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;

import rx.Observable;

public class CyDataSource implements ChannelContentProvider<CyItemsByRefresh,
        RssItemsByLoadMore, ChannelRequestParam> {

    private String channelId;

    public CyDataSource(String channelId) {
        this.channelId = channelId;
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
        // Nothing from param, including requestKey, reaches this request.
        return RssFetchUtil.getInstance().getCyItemsDefault();
    }

    public Observable<RssItemsByLoadMore> loadMoreItems(ChannelRequestParam param) {
        // The channelId fixed at construction is used as given.
        return RssFetchUtil.getInstance().getMoreCyItems(channelId, param.lastId, param.requestKey);
    }

}
