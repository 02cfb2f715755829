/*
 * Event pairing a key string with a value string, both set only through the constructor.
 */
package com.tencent.reading.rss.feedback.model;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class FeedbackTag extends BaseEvent {

    public String key;
    public String value;

    public FeedbackTag(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
