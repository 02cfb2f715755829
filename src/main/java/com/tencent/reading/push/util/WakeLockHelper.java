/*
 * Releases the shared wake lock under the class lock, and only when one exists and is still held.
 */
package com.tencent.reading.push.util;

import android.os.PowerManager;

public class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock = null;

    public static synchronized void releaseWakeLock() {
        try {
            // Checking isHeld first avoids releasing a lock that is not held; any exception from
            // release is caught and printed.
            if (!(wakeLock == null || !wakeLock.isHeld())) {
                System.currentTimeMillis();
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
