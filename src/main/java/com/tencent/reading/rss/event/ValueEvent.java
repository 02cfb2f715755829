/*
 * Event with one public integer value and no receiver class set.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 提交简单消息
 *
 */
public class ValueEvent extends BaseEvent {
    public int value;

    public ValueEvent(int value) {
        super();
        this.value = value;
    }
}
