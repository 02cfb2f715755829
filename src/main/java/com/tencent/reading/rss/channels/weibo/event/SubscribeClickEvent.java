package com.tencent.reading.rss.channels.weibo.event;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 列表条目上的订阅按钮被点击。
 */
public class SubscribeClickEvent extends ItemSubscriptionEvent {

    public SubscribeClickEvent(Class<?> eventClass, Item item, Channel channel) {
        super(eventClass, item, channel);
    }
}
