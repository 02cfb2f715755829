package com.tencent.reading.push.bridge;

import com.tencent.reading.push.bridge.hooks.StateHolder;

/** The push switches: whether push can run and whether the user wants it. */
public class PushBridge2 {

    private PushBridge2() {
    }

    /** The host and the device can push. */
    public static boolean isAvailable() {
        return PushBridge.isPushAvailable();
    }

    /** Push can run and the user has it on. */
    public static boolean isEnabled() {
        return PushBridge.isPushEnabled();
    }

    public static boolean isPushEnabled() {
        return isEnabled();
    }

    /** The user's push setting. */
    public static boolean isPushSettingOn() {
        PushBridge.ensureBridge();
        return StateHolder.callback != null && StateHolder.callback.isActive();
    }
}
