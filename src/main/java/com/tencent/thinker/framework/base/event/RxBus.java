package com.tencent.thinker.framework.base.event;

/**
 * The app's {@link EventBus} under the name some callers use; {@code RxBus.getInstance()} is the same bus.
 */
public class RxBus extends EventBus {

    private RxBus() {
    }
}
