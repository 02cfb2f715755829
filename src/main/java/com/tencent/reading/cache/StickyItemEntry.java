package com.tencent.reading.cache;

import com.tencent.reading.model.pojo.Item;

/**
 * An item the user stuck to the top of a channel, as stored on disk; the time is in seconds.
 */
public class StickyItemEntry {
    public String itemId;
    public String channelId;
    public Item item;
    public long timestamp;
}
