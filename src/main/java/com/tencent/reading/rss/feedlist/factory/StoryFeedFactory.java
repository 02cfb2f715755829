package com.tencent.reading.rss.feedlist.factory;

import com.tencent.reading.rss.feedlist.FeedListBuilder;

/**
 * 列表单元格的注册表，用全局默认的那一份。
 */
public class StoryFeedFactory {

    public static FeedListBuilder create() {
        return FeedTypeRegistry.getInstance();
    }
}
