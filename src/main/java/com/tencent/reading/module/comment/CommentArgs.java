/*
 * Event object that carries a comment target's id, title and url as three public fields set by the
 * constructor.
 */
package com.tencent.reading.module.comment;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class CommentArgs extends BaseEvent {
    public String url;
    public String id;
    public String title;

    public CommentArgs(String id, String title, String url) {
        this.url = url;
        this.id = id;
        this.title = title;
    }
}
