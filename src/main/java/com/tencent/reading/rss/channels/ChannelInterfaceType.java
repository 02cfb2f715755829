package com.tencent.reading.rss.channels;

import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.channels.DataSupplier.ListSupplier;
import com.tencent.reading.rss.channels.DataSupplier.RefreshDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.SubscriptionDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.contentprovider.RssDataSource;
import com.tencent.reading.rss.channels.contentprovider.RssFeedDataSource;
import com.tencent.reading.rss.channels.contentprovider.TopicDataSource;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.CommonChannelController;
import com.tencent.reading.rss.channels.controller.FooterChannelController;
import com.tencent.reading.rss.channels.controller.PlainChannelController;
import com.tencent.reading.rss.channels.controller.RssChannelController;
import com.tencent.reading.rss.channels.controller.SubscribedChannelController;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.source.ChannelListSource;
import com.tencent.reading.rss.channels.source.ChannelSource;

/**
 * 频道取数据用的接口类型，决定频道的控制器、数据提供者和数据 Supplier。
 */
public enum ChannelInterfaceType {
    /** 普通资讯列表接口 */
    RSS("rss"),
    /** 订阅（媒体号）列表接口 */
    RSS_MEDIA("rss_media"),
    /** 话题聚合列表接口 */
    TOPIC("topic"),
    /** 只展示、不翻页的列表 */
    PLAIN("plain"),
    /** 带页脚的 viola 页面 */
    FOOTER("footer"),
    /** 通用列表 */
    COMMON("common");

    private final String value;

    ChannelInterfaceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 未知或为空的值按普通资讯列表处理。
     */
    public static ChannelInterfaceType format(String value) {
        for (ChannelInterfaceType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return RSS;
    }

    @SuppressWarnings("unchecked")
    public ChannelController<? extends ChannelPresenter<?, ChannelListResultWrapper>, ChannelListResultWrapper, ? extends ListSupplier<ChannelListResultWrapper>> createController(ChannelListSource source) {
        switch (this) {
            case RSS_MEDIA:
                return new SubscribedChannelController(source);
            case PLAIN:
                return new PlainChannelController(source);
            case FOOTER:
                return new FooterChannelController(source);
            case COMMON:
                return new CommonChannelController(source);
            default:
                return new RssChannelController(source);
        }
    }

    public ChannelContentProvider<RssItemsByRefresh, RssItemsByLoadMore, ChannelRequestParam> createContentProvider(ChannelSource context) {
        switch (this) {
            case RSS_MEDIA:
                return new RssFeedDataSource();
            case TOPIC:
                return new TopicDataSource(context);
            default:
                return new RssDataSource(context.getServerId());
        }
    }

    public ListSupplier<ChannelListResultWrapper> createSupplier(ChannelSource context) {
        if (this == RSS_MEDIA) {
            return new SubscriptionDataSupplier(context);
        }
        return new RefreshDataSupplier(context);
    }
}
