/*
 * Event carrying one string. Unlike the other events here, it passes no sender class to BaseEvent.
 */
package com.tencent.reading.subscription.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 String 事件
 */
public class StringEvent extends BaseEvent {

    public String tag;

    public StringEvent(String tag) {
        this.tag = tag;
    }
}
