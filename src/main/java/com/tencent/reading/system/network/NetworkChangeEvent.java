package com.tencent.reading.system.network;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Posted when the device's network changed; available says whether there is one now.
 */
public class NetworkChangeEvent extends BaseEvent {
    public final boolean available;

    public NetworkChangeEvent(boolean available) {
        this.available = available;
    }
}
