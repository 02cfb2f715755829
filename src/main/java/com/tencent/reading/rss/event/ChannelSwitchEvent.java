package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 频道列表变了，频道条要重新切换。type 是变化的来源。
 */
public class ChannelSwitchEvent extends BaseEvent {

    public ChannelSwitchEvent(Class<?> eventClass, int type) {
        super(eventClass);
        this.mEventType = type;
    }
}
