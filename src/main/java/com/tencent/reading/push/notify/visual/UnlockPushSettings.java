package com.tencent.reading.push.notify.visual;

/** Whether the latest push shows again when the screen is unlocked, and how often. */
public class UnlockPushSettings {
    public static boolean allowShowLatest;
    public static int showLatestTimes;

    private UnlockPushSettings() {
    }
}
