package com.tencent.thinker.framework.base.event;

/**
 * The app's {@link EventBus} under the name some callers use; {@code RxEventBus.getInstance()} is the same bus.
 */
public class RxEventBus extends EventBus {

    private RxEventBus() {
    }
}
