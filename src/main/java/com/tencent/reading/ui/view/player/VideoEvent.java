/*
 * A base event whose only data is a video event type code, set in the constructor.
 */
package com.tencent.reading.ui.view.player;

import com.tencent.thinker.framework.base.event.BaseEvent;

public class VideoEvent extends BaseEvent {

    public VideoEvent(int eventType){
        mEventType = eventType;
    }

}
