/*
 * Event with no payload beyond the sender class, so its type alone carries the meaning.
 */
package com.tencent.reading.subscription.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 刷新事件
 */
public class RefreshEvent extends BaseEvent {

    public RefreshEvent(Class<?> eventClass) {
        super(eventClass);
    }
}
