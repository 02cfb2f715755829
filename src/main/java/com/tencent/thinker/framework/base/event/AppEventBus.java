package com.tencent.thinker.framework.base.event;

/**
 * The app's {@link EventBus} under the name some callers use; {@code AppEventBus.getInstance()} is the same bus.
 */
public class AppEventBus extends EventBus {

    private AppEventBus() {
    }
}
