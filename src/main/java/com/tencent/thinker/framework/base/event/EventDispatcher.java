package com.tencent.thinker.framework.base.event;

/**
 * The app's {@link EventBus} under the name some callers use; {@code EventDispatcher.getInstance()} is the same bus.
 */
public class EventDispatcher extends EventBus {

    private EventDispatcher() {
    }
}
