package com.tencent.reading.event.channel;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted after the user cleared the cache; the type tells where from.
 */
public class ClearCacheEvent extends BaseEvent {

    public ClearCacheEvent(Class<?> eventClass, int type) {
        super(eventClass);
        this.mEventType = type;
    }
}
