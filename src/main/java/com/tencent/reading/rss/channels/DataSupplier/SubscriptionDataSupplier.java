package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.channels.contentprovider.RssFeedDataSource;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 订阅频道的数据：从订阅 feed 接口拉取。
 */
public class SubscriptionDataSupplier extends RssChannelDataSupplier<RssItemsByRefresh, RssItemsByLoadMore, RssFeedDataSource> {

    public SubscriptionDataSupplier(ChannelSource channelSource) {
        super(channelSource);
    }

    @Override
    protected RssFeedDataSource createProvider() {
        return new RssFeedDataSource();
    }
}
