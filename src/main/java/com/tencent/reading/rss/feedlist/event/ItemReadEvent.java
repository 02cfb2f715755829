package com.tencent.reading.rss.feedlist.event;

/**
 * 条目已读。
 */
public class ItemReadEvent extends FeedEvent {

    public ItemReadEvent(String key) {
        super(key);
    }
}
