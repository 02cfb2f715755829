/*
 * Event with no payload and no receiver class, built through BaseEvent's no-argument constructor.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 提交简单消息
 *
 */
public class EmptyEvent extends BaseEvent {
    public EmptyEvent() {
        super();
    }
}
