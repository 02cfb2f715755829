package com.tencent.reading.rss.channels.channel.upload;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 已订阅频道列表变了；mEventType 是变化的类型，mMsg 是说明。
 */
public class ChannelChangeEvent extends BaseEvent {

    public String mMsg;

    public ChannelChangeEvent(int eventType, String msg) {
        this.mEventType = eventType;
        this.mMsg = msg;
    }
}
