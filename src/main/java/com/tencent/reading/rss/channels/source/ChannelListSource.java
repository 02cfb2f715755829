/*
 * Ties a channel to its list-request key, keeping both and passing the server channel id and a
 * parent cache key to ChannelSourceBase.
 */
package com.tencent.reading.rss.channels.source;

import android.content.Context;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.support.ChannelDataStore;

/**
 * Channel直接对应的数据源, 通过列表接口获取数据
 * Channel和sourceKey都在构造函数中传入. sourceKey为传递给接口的参数
 */
public class ChannelListSource extends ChannelSourceBase implements ChannelSource {

    private Channel channel;
    private String sourceKey;

    public ChannelListSource(Context context, Channel channel, String sourceKey) {
        // The short constructor uses "channel_list" as the parent cache key.
        this(context, channel, "channel_list", sourceKey);
    }

    public ChannelListSource(Context context, Channel channel, String parentCacheKey, String sourceKey) {
        // The base id comes from the channel's server id through
        // ChannelDataStore.toServerChannelId, not from sourceKey.
        super(context, ChannelDataStore.toServerChannelId(channel.getServerId()), parentCacheKey);
        this.channel = channel;
        this.sourceKey = sourceKey;
    }

    @Override
    public Channel getChannel() {
        return channel;
    }

    @Override
    public String getSourceKey() {
        return sourceKey;
    }

    public static ChannelSource createDailyTimeline(Context context) {
        // Returns null when no "daily_timeline" channel is found, so callers must check the
        // result; otherwise the source uses a fixed key.
        Channel channel = ChannelsDatasManager.getInstance().findChannel("daily_timeline");
        if (channel == null)
            return null;
        return new ChannelListSource(context, channel, "kuaibao");
    }
}
