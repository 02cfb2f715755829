/*
 * Event object carrying one FeedsFeedBack, an int type and an optional reason string; the three
 * constructors fill successively more fields, so an omitted type stays 0 and an omitted reason
 * stays null.
 */
package com.tencent.reading.rss.feedback.model;

import com.tencent.reading.model.pojo.rss.FeedsFeedBack;
import com.tencent.thinker.framework.base.event.BaseEvent;

public class FeedbackItem extends BaseEvent {

    public FeedsFeedBack feedback;

    public int type = 0;

    public String reason;

    public FeedbackItem(FeedsFeedBack feedback) {
        this.feedback = feedback;
    }

    public FeedbackItem(FeedsFeedBack feedback, int type) {
        this.feedback = feedback;
        this.type = type;
    }

    public FeedbackItem(FeedsFeedBack feedback, int type, String reason) {
        this.feedback = feedback;
        this.type = type;
        this.reason = reason;
    }
}
