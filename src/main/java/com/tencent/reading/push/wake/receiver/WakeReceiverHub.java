package com.tencent.reading.push.wake.receiver;

import com.tencent.reading.push.wake.manager.PushWakeManager;

/** System broadcasts that woke the push process become wakes of the push system. */
public class WakeReceiverHub {

    private static final WakeReceiverHub INSTANCE = new WakeReceiverHub();

    private WakeReceiverHub() {
    }

    public static WakeReceiverHub getInstance() {
        return INSTANCE;
    }

    public void reportWake(String source) {
        PushWakeManager.getInstance().wake(source);
    }
}
