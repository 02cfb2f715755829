/*
 * Carries the id of the channel switched to, as a public field for event subscribers.
 */
package com.tencent.reading.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 频道切换事件
 */

public class ChannelChangeEvent extends BaseEvent {

    public String channel;

    public ChannelChangeEvent(String channel) {
        this.channel = channel;
    }

}
