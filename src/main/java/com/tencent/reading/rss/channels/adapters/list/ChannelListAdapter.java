package com.tencent.reading.rss.channels.adapters.list;

public class ChannelListAdapter {
}
