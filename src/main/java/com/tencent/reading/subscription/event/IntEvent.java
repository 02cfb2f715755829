/*
 * Event carrying one int value and the sender class passed to BaseEvent.
 */
package com.tencent.reading.subscription.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 int 事件
 */
public class IntEvent extends BaseEvent {

    public int value;

    public IntEvent(Class<?> eventClass, int value) {
        super(eventClass);
        this.value = value;
    }
}
