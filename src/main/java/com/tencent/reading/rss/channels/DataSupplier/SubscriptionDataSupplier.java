package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.channels.contentprovider.RssDataSource;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 订阅频道的数据：按频道 id 从频道列表接口拉取关注媒体的新闻。
 */
public class SubscriptionDataSupplier extends RssChannelDataSupplier<RssItemsByRefresh, RssItemsByLoadMore, RssDataSource> {

    public SubscriptionDataSupplier(ChannelSource channelSource) {
        super(channelSource);
    }

    @Override
    protected RssDataSource createProvider() {
        return new RssDataSource(getChannelId());
    }
}
