package com.tencent.reading.rss.channels.weibo.event;

import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * 列表条目上点了“不感兴趣”。itemView 是条目的 View，anchorView 是被点的按钮。
 */
public class UninterestEvent extends ChannelEvent {

    public Item item;
    public int position;
    public View itemView;
    public View anchorView;

    public UninterestEvent(Class<?> eventClass, Item item, Channel channel, int position, View itemView, View anchorView) {
        super(eventClass, channel);
        this.item = item;
        this.position = position;
        this.itemView = itemView;
        this.anchorView = anchorView;
    }
}
