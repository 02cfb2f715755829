package com.tencent.reading.rss.channels.track;

public class ChannelLoadTracker {
}
