package com.tencent.reading.rss.channels.weibo.event.handler;

public class TopicSubscriptionHandler {
}
