/*
 * Event addressed to a receiver class. Its only payload is the integer type, stored in the
 * inherited mEventType field.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 带Class类型的消息
 *
 */
public class TypedEvent extends BaseEvent {
    public TypedEvent(Class<?> clz, int type) {
        super(clz);
        mEventType = type;
    }

}
