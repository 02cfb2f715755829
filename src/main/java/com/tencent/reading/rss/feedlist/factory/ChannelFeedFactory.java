package com.tencent.reading.rss.feedlist.factory;

public class ChannelFeedFactory {
}
