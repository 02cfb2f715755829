package com.tencent.reading.rss.feedlist.event;

/**
 * 条目标题要按已读样式显示。
 */
public class TitleReadEvent extends FeedEvent {

    public TitleReadEvent(String key) {
        super(key);
    }
}
