/*
 * Event that wraps an action name and an Intent. getCommentItemId pulls the refreshed item id from
 * the Intent's extras, but only for the comment-number refresh action.
 */
package com.tencent.reading.rss.event;

import android.content.Intent;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * 用于更新Comment的EventBase
 */
public class RefreshCommentEvent extends BaseEvent {

    private Intent intent;
    private String action;

    public RefreshCommentEvent(String action, Intent intent) {
        this.intent = intent;
        this.action = action;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public String getAction() {
        return action;
    }

    public String getCommentItemId() {

        // A different action, a null intent or a missing extra each return an empty string rather
        // than null.
        if (intent != null && "refresh.comment.number.action".equals(action) &&
                intent.hasExtra("refresh_comment_item_id")) {
            return intent.getStringExtra("refresh_comment_item_id");
        }
        return "";
    }

}
