/*
 * Content provider for a category channel. Both calls forward to RssFetchUtil with the
 * ChannelSource's server id and the param's request key, and return its Observable unchanged. The
 * server id is read from channelSource on every call, not captured at construction.
 */
package com.tencent.reading.rss.channels.contentprovider;

import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.source.ChannelSource;

import rx.Observable;

public class CategoryDataSource implements ChannelContentProvider<CyItemsByRefresh,
        RssItemsByLoadMore, ChannelRequestParam> {

    private ChannelSource channelSource;

    public CategoryDataSource(ChannelSource channelSource) {
        this.channelSource = channelSource;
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
        // Refresh sends only the server id and requestKey; other param fields are ignored.
        return RssFetchUtil.getInstance().getCyItemsByKey(channelSource.getServerId(), param.requestKey);
    }

    public Observable<RssItemsByLoadMore> loadMoreItems(ChannelRequestParam param) {
        // Load-more adds lastId as the paging cursor, in the middle argument position.
        return RssFetchUtil.getInstance().getMoreCyItems(channelSource.getServerId(), param.lastId, param.requestKey);
    }

}
