package com.tencent.reading.rss.channels.weibo.event;

import android.os.Bundle;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 从频道列表打开条目详情。
 */
public class ChannelLaunchEvent extends ChannelEvent {

    public Item item;
    public Bundle extras;
    public int position;
    public String source;

    public ChannelLaunchEvent(Class<?> eventClass, Channel channel, Item item, Bundle extras, int position, String source) {
        super(eventClass, channel);
        this.item = item;
        this.extras = extras;
        this.position = position;
        this.source = source;
    }
}
