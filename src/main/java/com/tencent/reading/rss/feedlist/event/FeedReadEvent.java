package com.tencent.reading.rss.feedlist.event;

/**
 * 整条 feed 已读。
 */
public class FeedReadEvent extends FeedEvent {

    public FeedReadEvent(String key) {
        super(key);
    }
}
