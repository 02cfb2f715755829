package com.tencent.reading.rss.channels.DataSupplier.cache;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * A channel list cache that other caches (such as the video tab's) build on.
 */
public class ChannelDataCache extends DefaultChannelDataSupplier {

    public ChannelDataCache(String channelKey, Channel channel, String channelId) {
        super(channelId, channel, channelKey);
    }
}
