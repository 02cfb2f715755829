/*
 * Content provider keyed by a local channel id, which is mapped to a server id through
 * ChannelDataStore.toServerChannelId on every call. Refresh and load-more forward the same eight
 * trailing fields from the param: hasMore, top and bottom ids and timestamps, cursorValue,
 * background and from. They differ only in the three positions after the id.
 */
package com.tencent.reading.rss.channels.contentprovider;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.support.ChannelDataStore;

import rx.Observable;

public class RssDataSource implements ChannelContentProvider<RssItemsByRefresh,
        RssItemsByLoadMore, ChannelRequestParam> {

    /**
     * Stored unconverted; each request converts it again.
     */
    private String channelId;

    public RssDataSource(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public Observable<RssItemsByRefresh> refresh(ChannelRequestParam param) {
        return refreshItems(param);
    }

    @Override
    public Observable<RssItemsByLoadMore> loadMore(ChannelRequestParam param) {
        return loadMoreItems(param);
    }

    public Observable<RssItemsByRefresh> refreshItems(ChannelRequestParam param) {
        // refresh passes fixed literals (1, "", 0) in the three positions after the id, where
        // loadMore passes the direction, the last item id and the page index from param. The
        // argument order must match fetchRssItemsWithParams.
        return RssFetchUtil.getInstance().fetchRssItemsWithParams(
                ChannelDataStore.toServerChannelId(channelId), 1, "", 0,
                param.hasMore,
                param.topId,
                param.topTimestamp,
                param.bottomId,
                param.bottomTimestamp,
                param.cursorValue,
                param.background,
                param.from);
    }

    public Observable<RssItemsByLoadMore> loadMoreItems(ChannelRequestParam param) {
        // The eight trailing arguments repeat refreshItems' list in the same order, so a change to
        // one list must be mirrored in the other.
        return RssFetchUtil.getInstance().fetchMoreRssItemsWithParams(
                ChannelDataStore.toServerChannelId(channelId), param.direction,
                param.lastItemId, param.pageIndex,
                param.hasMore,
                param.topId,
                param.topTimestamp,
                param.bottomId,
                param.bottomTimestamp,
                param.cursorValue,
                param.background,
                param.from);
    }

}
