package com.tencent.reading.push.bridge;

/** Whether the push debug tools may act (fake intents, test commands): debug builds only. */
public class DebugSwitch {

    private DebugSwitch() {
    }

    public static boolean isEnabled() {
        return AppInfoBridge.isDebugMode();
    }
}
