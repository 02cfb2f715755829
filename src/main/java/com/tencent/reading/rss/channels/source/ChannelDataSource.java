package com.tencent.reading.rss.channels.source;

import android.content.Context;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 按 id 取数据的列表配置（收藏、推送历史等本地列表）。
 */
public class ChannelDataSource extends ChannelSourceBase {

    private Channel channel;

    public ChannelDataSource(Context context, String id, String parentCacheKey) {
        super(context, id, parentCacheKey);
    }

    @Override
    public Channel getChannel() {
        if (channel == null) {
            channel = new Channel();
            channel.setServerId(getId());
        }
        return channel;
    }
}
