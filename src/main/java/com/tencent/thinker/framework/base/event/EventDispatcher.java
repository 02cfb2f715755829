package com.tencent.thinker.framework.base.event;

/**
 * {@link EventBus} under the name some callers use; {@link #getInstance()} is the app-wide bus.
 */
public class EventDispatcher extends EventBus {

    private static final EventDispatcher sInstance = new EventDispatcher(EventBus.getInstance());

    private EventDispatcher(EventBus shared) {
        super(shared);
    }

    public static EventDispatcher getInstance() {
        return sInstance;
    }
}
