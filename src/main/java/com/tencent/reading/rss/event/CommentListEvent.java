/*
 * Event that reports a comment-list result for one item. The code and item id are always set. The
 * comments array is set only by the three-argument constructor and is otherwise null. No receiver
 * class is set.
 */
package com.tencent.reading.rss.event;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.thinker.framework.base.event.BaseEvent;

public class CommentListEvent extends BaseEvent {
    public int code;
    public String itemId;
    public Comment[] comments;

    public CommentListEvent(int code, String itemId) {
        super();
        this.code = code;
        this.itemId = itemId;
    }

    public CommentListEvent(int code, String itemId, Comment[] comments) {
        super();
        this.code = code;
        this.itemId = itemId;
        this.comments = comments;
    }
}
