package com.tencent.reading.rss.channels.weibo.event;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 条目作者的订阅状态变了。
 */
public class SubscribeChangeEvent extends ItemSubscriptionEvent {

    public SubscribeChangeEvent(Class<?> eventClass, Item item, Channel channel) {
        super(eventClass, item, channel);
    }
}
