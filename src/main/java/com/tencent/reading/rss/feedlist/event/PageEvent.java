package com.tencent.reading.rss.feedlist.event;

/**
 * 条目打开过详情页。
 */
public class PageEvent extends FeedEvent {

    public PageEvent(String key) {
        super(key);
    }
}
