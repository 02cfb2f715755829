/*
 * Payload-free event whose type alone carries the meaning; only the sender class is passed on.
 */
package com.tencent.reading.subscription.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 重置数据的事件
 */
public class ResetEvent extends BaseEvent {
    public ResetEvent(Class<?> eventClass) {
        super(eventClass);
    }
}
