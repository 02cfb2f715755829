package com.tencent.thinker.framework.base.event;

/**
 * {@link EventBus} under the name some callers use; {@link #getInstance()} is the app-wide bus.
 */
public class RxEventBus extends EventBus {

    private static final RxEventBus sInstance = new RxEventBus(EventBus.getInstance());

    private RxEventBus(EventBus shared) {
        super(shared);
    }

    public static RxEventBus getInstance() {
        return sInstance;
    }
}
