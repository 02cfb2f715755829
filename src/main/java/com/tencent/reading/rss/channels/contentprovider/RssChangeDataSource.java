/*
 * Content provider for a channel whose load-more depends on an RssChangeInfo set from outside.
 * Refresh sends the raw server id with scene, requestKey and extraParams. Load-more URL-encodes
 * the server id and passes the current changeInfo together with the param's id, offset, scene,
 * flag and extraParams.
 */
package com.tencent.reading.rss.channels.contentprovider;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.utils.StringUtils;

import rx.Observable;

public class RssChangeDataSource implements ChannelContentProvider<RssItemsByRefresh,
        RssItemsByLoadMore, ChannelRequestParam> {

    private ChannelSource channelSource;

    /**
     * Null until setChangeInfo is called. loadMoreItems passes whatever value is current at call
     * time, null included.
     */
    private RssChangeInfo changeInfo;

    public RssChangeDataSource(ChannelSource channelSource) {
        this.channelSource = channelSource;
    }

    /**
     * Must be called before loadMore for that request to carry change information; a later call
     * affects only later requests.
     */
    public void setChangeInfo(RssChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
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
        return RssFetchUtil.getInstance().getRssItemsRefresh(channelSource.getServerId(), param.scene, param.requestKey, param.extraParams);
    }

    public Observable<RssItemsByLoadMore> loadMoreItems(ChannelRequestParam param) {
        // Only load-more encodes the id with StringUtils.encodeParam. Refresh passes getServerId()
        // unencoded.
        String channelId = StringUtils.encodeParam(channelSource.getServerId());
        return RssFetchUtil.getInstance().loadMoreRssItemsByChange(param.id, changeInfo, param.offset, channelId, param.scene, param.flag, param.extraParams);
    }
}
