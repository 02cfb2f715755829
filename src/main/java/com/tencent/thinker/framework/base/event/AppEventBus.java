package com.tencent.thinker.framework.base.event;

/**
 * {@link EventBus} under the name some callers use; {@link #getInstance()} is the app-wide bus.
 */
public class AppEventBus extends EventBus {

    private static final AppEventBus sInstance = new AppEventBus(EventBus.getInstance());

    private AppEventBus(EventBus shared) {
        super(shared);
    }

    public static AppEventBus getInstance() {
        return sInstance;
    }
}
