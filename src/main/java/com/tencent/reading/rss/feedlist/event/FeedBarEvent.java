package com.tencent.reading.rss.feedlist.event;

import com.tencent.reading.model.pojo.Item;

/**
 * 条目功能条上的数据（评论数等）变了，barInfo 是更新后的条目。
 */
public class FeedBarEvent extends FeedEvent {

    private final Item barInfo;

    public FeedBarEvent(String key, Item barInfo) {
        super(key);
        this.barInfo = barInfo;
    }

    public Item getBarInfo() {
        return barInfo;
    }
}
