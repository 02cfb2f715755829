package com.tencent.thinker.framework.base.event;

/**
 * {@link EventBus} under the name some callers use; {@link #getInstance()} is the app-wide bus.
 */
public class EventHub extends EventBus {

    private static final EventHub sInstance = new EventHub(EventBus.getInstance());

    private EventHub(EventBus shared) {
        super(shared);
    }

    public static EventHub getInstance() {
        return sInstance;
    }
}
