package com.tencent.reading.rss.feedlist.event;

/**
 * 列表 adapter 分发给各个 binder 的事件，key 是相关条目的 key。
 */
public class FeedEvent {

    private final String key;

    public FeedEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
