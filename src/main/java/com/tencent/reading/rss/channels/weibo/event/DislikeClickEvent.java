package com.tencent.reading.rss.channels.weibo.event;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 微博样式条目上点了不喜欢按钮。actionView 是条目的动作区，anchorView 是被点的按钮。
 */
public class DislikeClickEvent extends ChannelEvent {

    public Item item;
    public int position;
    public View actionView;
    public View anchorView;

    public DislikeClickEvent(Class<?> eventClass, Item item, Channel channel, int position, View actionView, View anchorView) {
        super(eventClass, channel);
        this.item = item;
        this.position = position;
        this.actionView = actionView;
        this.anchorView = anchorView;
    }
}
