/*
 * An event type built on BaseEvent that only hands the given class to the BaseEvent constructor.
 */
package com.tencent.reading.module.comment;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 自定义评论事件基础类
 */
public class CommentClassAdapter extends BaseEvent {
    public CommentClassAdapter(Class<?> cls) {
        super(cls);
    }
}
