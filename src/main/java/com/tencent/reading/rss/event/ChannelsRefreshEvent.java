package com.tencent.reading.rss.event;

public class ChannelsRefreshEvent {
}
