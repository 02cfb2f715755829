package com.tencent.reading.rss.event;

/**
 * 频道 channelId 里的条目被读过，readKey 是已读记录的 key。
 */
public class ItemReadEvent {

    public final String channelId;
    public final String readKey;

    public ItemReadEvent(String channelId, String readKey) {
        this.channelId = channelId;
        this.readKey = readKey;
    }
}
