package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.channels.contentprovider.RssDataSource;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 普通频道的数据：从频道列表接口按刷新/加载更多拉取。
 */
public class RefreshDataSupplier extends RssChannelDataSupplier<RssItemsByRefresh, RssItemsByLoadMore, RssDataSource> {

    private final ChannelSource channelSource;

    public RefreshDataSupplier(ChannelSource channelSource) {
        super(channelSource);
        this.channelSource = channelSource;
    }

    @Override
    protected RssDataSource createProvider() {
        return new RssDataSource(channelSource.getServerId());
    }
}
