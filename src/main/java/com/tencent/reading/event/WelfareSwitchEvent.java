package com.tencent.reading.event;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when the welfare switch is turned on (type 0) or off (type 1).
 */
public class WelfareSwitchEvent extends BaseEvent {

    public WelfareSwitchEvent(Class<?> eventClass, int type) {
        super(eventClass);
        this.mEventType = type;
    }
}
