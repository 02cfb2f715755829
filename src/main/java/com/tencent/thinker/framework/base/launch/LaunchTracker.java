package com.tencent.thinker.framework.base.launch;

import android.os.SystemClock;

/**
 * Remembers how the app was last launched ("hot", "restore", ...) and when.
 */
public class LaunchTracker {

    private static final LaunchTracker sInstance = new LaunchTracker();

    private volatile String launchType = "cold";

    private volatile long launchTime = SystemClock.elapsedRealtime();

    public static LaunchTracker getInstance() {
        return sInstance;
    }

    public void markLaunch(String type) {
        launchType = type;
        launchTime = SystemClock.elapsedRealtime();
    }

    /**
     * Seconds since the last launch.
     */
    public long getLaunchDuration() {
        return (SystemClock.elapsedRealtime() - launchTime) / 1000;
    }
}
