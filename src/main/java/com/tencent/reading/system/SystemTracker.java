package com.tencent.reading.system;

import android.os.SystemClock;

import com.tencent.reading.log.LogUploader;

/**
 * Logs how long each foreground session of the app lasted.
 */
public class SystemTracker {
    private static volatile long sessionStart;

    public static void onSessionStart() {
        sessionStart = SystemClock.elapsedRealtime();
        LogUploader.info("SystemTracker", "session start");
    }

    public static void onSessionEnd() {
        if (sessionStart == 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - sessionStart;
        sessionStart = 0;
        LogUploader.info("SystemTracker", "session end, " + duration + " ms");
    }
}
