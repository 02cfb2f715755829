package com.tencent.reading.rss.feedback.event;

import com.tencent.reading.rss.feedback.model.FeedbackTag;

/**
 * 列表上的负反馈：tag 是用户选的标签（可以为空），type 是反馈来源。
 */
public class FeedbackEvent {

    public final FeedbackTag tag;
    public final int type;

    public FeedbackEvent(FeedbackTag tag, int type) {
        this.tag = tag;
        this.type = type;
    }
}
