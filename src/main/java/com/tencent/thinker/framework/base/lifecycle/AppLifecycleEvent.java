package com.tencent.thinker.framework.base.lifecycle;

import com.tencent.thinker.framework.base.event.BaseEvent;

/**
 * Sent when the app comes to the foreground (mEventType 1) or goes to the background (2), with
 * the source the app was brought up from.
 */
public class AppLifecycleEvent extends BaseEvent {

    public final int source;

    /**
     * When the app changed state, in ms since the epoch.
     */
    public final long mTimeStamp = System.currentTimeMillis();

    public AppLifecycleEvent(int eventType, int source) {
        this.mEventType = eventType;
        this.source = source;
    }
}
