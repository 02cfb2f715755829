/*
 * Content provider for a topic channel, built on a ChannelSource whose server id is read on every
 * call. Refresh sends the server id with scene, requestKey and extraParams. Load-more forwards a
 * long positional list of paging, type and sort fields from the param.
 */
package com.tencent.reading.rss.channels.contentprovider;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.source.ChannelSource;

import rx.Observable;

public class TopicDataSource implements ChannelContentProvider<RssItemsByRefresh,
        RssItemsByLoadMore, ChannelRequestParam> {

    private ChannelSource channelSource;

    public TopicDataSource(ChannelSource channelSource) {
        this.channelSource = channelSource;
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
        // Only these three param fields reach the refresh request.
        return RssFetchUtil.getInstance().getRssItems(channelSource.getServerId(), param.scene, param.requestKey, param.extraParams);
    }

    public Observable<RssItemsByLoadMore> loadMoreItems(ChannelRequestParam param) {
        // All arguments are positional and match by order only. A fixed empty string fills the
        // slot between extraParams and extraKey, taking no value from param.
        return RssFetchUtil.getInstance().loadMoreRssItems(
                channelSource.getServerId(),
                param.count, param.lastId,
                param.offset,
                param.id,
                param.scene,
                param.channelType,
                param.flag,
                param.sortType,
                param.requestKey,
                param.extraParams,
                "",
                param.extraKey,
                param.extraValue);
    }
}
