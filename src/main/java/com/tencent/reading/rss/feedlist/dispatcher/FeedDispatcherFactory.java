package com.tencent.reading.rss.feedlist.dispatcher;

import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.factory.FeedTypeRegistry;

/**
 * The item dispatcher of the media lists: the app-wide cell registry.
 */
public class FeedDispatcherFactory {

    public static FeedItemDispatcher create() {
        return FeedTypeRegistry.getInstance();
    }
}
