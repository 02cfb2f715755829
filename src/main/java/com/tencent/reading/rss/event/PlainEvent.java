/*
 * Event with no payload and no receiver class set.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 提交简单消息
 *
 */
public class PlainEvent extends BaseEvent {
    public PlainEvent() {
        super();
    }

}
