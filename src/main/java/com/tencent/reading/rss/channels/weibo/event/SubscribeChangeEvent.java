package com.tencent.reading.rss.channels.weibo.event;

public class SubscribeChangeEvent {
}
