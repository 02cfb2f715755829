package com.tencent.reading.utils.perf;

import android.os.SystemClock;

/**
 * The moment the user tapped to open a page, so the page can tell how long it took to show.
 */
public class OpenTimeTracker {
    private static final OpenTimeTracker INSTANCE = new OpenTimeTracker();
    private volatile long clickTime;

    public static OpenTimeTracker getInstance() {
        return INSTANCE;
    }

    public void markClick() {
        clickTime = SystemClock.elapsedRealtime();
    }
}
