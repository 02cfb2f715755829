package com.tencent.reading.push.wake;

import com.tencent.reading.push.system.events.WakeLockManager;

/** Ends the push process's waking: the wake locks it holds and the scheduled wakes. */
public class WakeManager {

    private static final WakeManager INSTANCE = new WakeManager();

    private WakeManager() {
    }

    public static WakeManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        WakeLockManager.releaseNetWakeLock();
        WakeLockManager.releaseMsgWakeLock();
    }

    public void cancelAll() {
        WakeScheduler.getInstance().cancelAll();
    }
}
