package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.channels.contentprovider.RssDataSource;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 普通频道的数据：从频道列表接口按刷新/加载更多拉取。
 */
public class RefreshDataSupplier extends RssChannelDataSupplier<RssItemsByRefresh, RssItemsByLoadMore, RssDataSource> {

    public RefreshDataSupplier(ChannelSource channelSource) {
        super(channelSource);
    }

    /**
     * 在父类构造时调用，只能用已经设好的 context。
     */
    @Override
    protected RssDataSource createProvider() {
        return new RssDataSource(getContext().getServerId());
    }
}
