package com.tencent.reading.rss.channels.weibo.event;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 发生在某个频道列表上的事件，channel 是事件所在的频道。
 */
public class ChannelEvent extends BaseEvent {

    public Channel channel;

    public ChannelEvent(Class<?> eventClass, Channel channel) {
        super(eventClass);
        this.channel = channel;
    }
}
