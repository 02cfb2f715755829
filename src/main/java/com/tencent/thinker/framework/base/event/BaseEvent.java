package com.tencent.thinker.framework.base.event;

/**
 * Base of the events sent over {@link EventBus}: an optional event type code and the class the
 * event belongs to (its sender or receiver).
 */
public class BaseEvent {

    public int mEventType;

    public Class<?> mEventClass;

    public BaseEvent() {
    }

    public BaseEvent(Class<?> eventClass) {
        this.mEventClass = eventClass;
    }
}
