package com.tencent.reading.rss.channels;

public interface ChannelScrollListener {
}
