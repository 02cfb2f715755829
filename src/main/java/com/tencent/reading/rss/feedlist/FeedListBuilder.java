package com.tencent.reading.rss.feedlist;

public class FeedListBuilder {
}
