/*
 * Generic event carrying one string key and one string value along with the sender class; either
 * string may be null.
 */
package com.tencent.reading.subscription.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * @说明 通用 key: value 事件
 */
public class KeyValueEvent extends BaseEvent {
    public String key;
    public String value;

    public KeyValueEvent(Class<?> eventClass, String key, String value) {
        super(eventClass);
        this.key = key;
        this.value = value;
    }
}
