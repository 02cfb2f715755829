package com.tencent.reading.rss.channels.DataSupplier.cache;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * The channel list cache that plain channel suppliers use when they are given none.
 */
public class DefaultChannelDataSupplier extends RssChannelDataSupplier {

    public DefaultChannelDataSupplier(String channelId, Channel channel, String key) {
        super(channelId, channel, key);
    }
}
