/*
 * Event addressed to a receiver class, carrying one integer code as its payload.
 */
package com.tencent.reading.rss.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 提交简单消息
 *
 */
public class CodeEvent extends BaseEvent {
    public int code;

    public CodeEvent(Class<?> clz, int code) {
        super(clz);
        this.code = code;
    }
}
