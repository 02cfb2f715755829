package com.tencent.reading.utils.startup;

import android.os.Process;

public class StartupGuard {

    /**
     * The process id is appended, so each process gets its own tag value.
     */
    public static final String BOOT_START_TAG = "bootstartup"
            + Process.myPid();
    private static long lastStartTime = 0;
    private static long lastEndTime = 0;

    /**
     * Returns the one lazily created instance; the holder class loads on first call.
     */
    public static StartupGuard getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {

        private static final StartupGuard instance = new StartupGuard();
    }

    public boolean isRestarted() {
        return false;
    }

    /** Records that start-up got this far, now. */
    public void checkpoint() {
        if (lastStartTime == 0) {
            lastStartTime = System.currentTimeMillis();
        }
        lastEndTime = System.currentTimeMillis();
    }

    /** Records that the first list has loaded, as a start-up checkpoint. */
    public void markListLoaded() {
        checkpoint();
    }
}
