package com.tencent.reading.push.wake.syncaccount;

import android.content.Context;

import com.tencent.reading.push.wake.WakeScheduler;

/** Wakes the app through the system's account sync. */
public class SyncAccountWaker implements WakeScheduler.Waker {

    public static SyncAccountWaker create() {
        return new SyncAccountWaker();
    }

    @Override
    public void schedule(Context context) {
        AccountSyncManager.enableSync(context);
    }

    @Override
    public void cancel() {
        AccountSyncManager.disableSync();
    }
}
