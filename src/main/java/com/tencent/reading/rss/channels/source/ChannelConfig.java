package com.tencent.reading.rss.channels.source;

import android.content.Context;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.content.ContentFormatterCallback;

/**
 * 一个列表的配置：id、名字、所在的 Context、请求附加参数，以及它对应的频道。
 */
public interface ChannelConfig extends ContentFormatterCallback, ChannelListConfig {

    String getId();

    String getName();

    Context getContext();

    /**
     * 请求时附加的参数
     */
    String getExtra();

    /**
     * 本数据源拿不到数据时改用的数据源，没有时为 null
     */
    ChannelSource getFallback();

    @Override
    Channel getChannel();

    default String getChannelId() {
        return getId();
    }

    default String getChannelName() {
        return getName();
    }

    default String getCacheKey() {
        return getId();
    }

    default String getIdentifier() {
        return getId();
    }

    @Override
    default String getChannelKey() {
        return getId();
    }

    @Override
    default String getChannelType() {
        return getName();
    }

    default String getServerId() {
        Channel channel = getChannel();
        return channel != null ? channel.getServerId() : getId();
    }

    /**
     * Key the data request uses; the id unless a source names its own (ChannelSource).
     */
    default String getSourceKey() {
        return getId();
    }
}
