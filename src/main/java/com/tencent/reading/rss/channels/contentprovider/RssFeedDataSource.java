/*
 * Stateless content provider: every request value comes from the param. Refresh sends requestKey
 * as the id for getCyItemsById. Load-more sends lastId, requestKey and flag.
 */
package com.tencent.reading.rss.channels.contentprovider;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;

import rx.Observable;

public class RssFeedDataSource implements ChannelContentProvider<RssItemsByRefresh,
        RssItemsByLoadMore, ChannelRequestParam> {

    @Override
    public Observable<RssItemsByRefresh> refresh(ChannelRequestParam param) {
        return refreshItems(param);
    }

    @Override
    public Observable<RssItemsByLoadMore> loadMore(ChannelRequestParam param) {
        return loadMoreItems(param);
    }

    public Observable<RssItemsByRefresh> refreshItems(ChannelRequestParam param) {
        // requestKey goes into getCyItemsById's only argument, the same call SubscribedDataSource
        // makes with a channel id.
        return RssFetchUtil.getInstance().getCyItemsById(param.requestKey);
    }

    public Observable<RssItemsByLoadMore> loadMoreItems(ChannelRequestParam param) {
        // No channel id is sent; lastId and flag drive paging.
        return RssFetchUtil.getInstance().getMoreFeedItems(param.lastId, param.requestKey, param.flag);
    }

}
