package com.tencent.reading.rss.event;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 频道里的条目被读过，readKey 是已读记录的 key。
 */
public class ItemReadEvent {

    public final Channel channel;
    public final String readKey;

    public ItemReadEvent(Channel channel, String readKey) {
        this.channel = channel;
        this.readKey = readKey;
    }
}
