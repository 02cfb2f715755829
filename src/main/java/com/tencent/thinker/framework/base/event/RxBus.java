package com.tencent.thinker.framework.base.event;

/**
 * {@link EventBus} under the name some callers use; {@link #getInstance()} is the app-wide bus.
 */
public class RxBus extends EventBus {

    private static final RxBus sInstance = new RxBus(EventBus.getInstance());

    /**
     * A bus of its own.
     */
    public RxBus() {
    }

    private RxBus(EventBus shared) {
        super(shared);
    }

    public static RxBus getInstance() {
        return sInstance;
    }

    public static RxBus getDefault() {
        return sInstance;
    }
}
