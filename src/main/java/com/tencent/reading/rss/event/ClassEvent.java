/*
 * Event with no payload, addressed only to the given receiver class.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 提交简单消息
 *
 */
public class ClassEvent extends BaseEvent {
    public ClassEvent(Class<?> clz) {
        super(clz);
    }
}
