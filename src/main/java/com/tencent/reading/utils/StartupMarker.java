package com.tencent.reading.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * Marks the end of the application's creation in the log, with the time since the process began.
 */
public class StartupMarker {

    public static void markCreateDone() {
        long sinceStart = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        Log.i("StartupMarker", "application created in " + sinceStart + "ms");
    }
}
