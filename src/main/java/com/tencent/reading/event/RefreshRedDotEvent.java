package com.tencent.reading.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Asks the red dots to refresh; the type tells which message list was read.
 */
public class RefreshRedDotEvent extends BaseEvent {

    public RefreshRedDotEvent(Class<?> eventClass, int type) {
        super(eventClass);
        this.mEventType = type;
    }
}
