/*
 * An event whose only data is the type code stored in the inherited mEventType field.
 */
package com.tencent.reading.module.comment.video;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class VideoCommentEvent extends BaseEvent {
    public VideoCommentEvent(int eventType) {
        this.mEventType = eventType;
    }
}
