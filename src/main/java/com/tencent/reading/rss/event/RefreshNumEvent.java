/*
 * Event carrying a comment id and an Intent. One constructor also addresses the event to a
 * receiver class; the other sends it without one.
 */
package com.tencent.reading.rss.event;

import android.content.Intent;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 刷新数目的Event
 */
public class RefreshNumEvent extends BaseEvent {

    private String eventName = "RefreshMarkNumEvent";
    public RefreshNumEvent(Class<?> receiver, String itemId, Intent intent) {
        super(receiver);
        // The parameter named itemId is stored as commentId, and getCommentId returns it.
        this.commentId = itemId;
        this.intent = intent;
    }


    private String commentId;
    private Intent intent;

    public RefreshNumEvent(String commentId, Intent intent) {
        this.commentId = commentId;
        this.intent = intent;
    }

    public String getCommentId() {
        return commentId;
    }

    public Intent getIntent() {
        return intent;
    }
}
