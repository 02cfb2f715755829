package com.tencent.thinker.framework.base.event;

/**
 * The app's {@link EventBus} under the name some callers use; {@code EventHub.getInstance()} is the same bus.
 */
public class EventHub extends EventBus {

    private EventHub() {
    }
}
