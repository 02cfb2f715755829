package com.tencent.reading.rss.channels.weibo.event;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 要在频道列表里订阅或取消订阅条目的作者。
 */
public class ItemSubscriptionEvent extends ChannelEvent {

    public Item item;

    public ItemSubscriptionEvent(Class<?> eventClass, Item item, Channel channel) {
        super(eventClass, channel);
        this.item = item;
    }
}
