package com.tencent.reading.rss.feedlist.dispatcher;

public class FeedDispatcherFactory {
}
