package com.tencent.reading.mediacenter.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Asks a media page to show the guide of one of its tabs; the event type names the guide.
 */
public class MediaTabEvent extends BaseEvent {

    public MediaTabEvent(int eventType) {
        this.mEventType = eventType;
    }
}
