package com.tencent.reading.push.wake.trigger;

import com.tencent.reading.push.wake.manager.PushWakeManager;

/** Wakes the push system at once, e.g. when its service starts. */
public class WakeTrigger {

    private static final WakeTrigger INSTANCE = new WakeTrigger();

    private WakeTrigger() {
    }

    public static WakeTrigger getInstance() {
        return INSTANCE;
    }

    public void trigger(String source) {
        PushWakeManager.getInstance().wake(source);
    }
}
