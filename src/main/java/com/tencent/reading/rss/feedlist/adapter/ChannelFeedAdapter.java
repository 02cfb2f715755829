package com.tencent.reading.rss.feedlist.adapter;

public class ChannelFeedAdapter {
}
