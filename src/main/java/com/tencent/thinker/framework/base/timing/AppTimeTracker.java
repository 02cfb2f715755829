package com.tencent.thinker.framework.base.timing;

import android.os.SystemClock;

import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;

import rx.functions.Action1;

/**
 * Adds up the time the app spends in the foreground, from the app's lifecycle events.
 */
public class AppTimeTracker {

    private static final AppTimeTracker sInstance = new AppTimeTracker();

    private long totalMillis;

    private long foregroundSince = SystemClock.elapsedRealtime();

    private AppTimeTracker() {
        EventBus.getInstance().observe(AppLifecycleEvent.class).subscribe(new Action1<AppLifecycleEvent>() {
            @Override
            public void call(AppLifecycleEvent event) {
                onLifecycle(event.mEventType);
            }
        });
    }

    public static AppTimeTracker getInstance() {
        return sInstance;
    }

    private synchronized void onLifecycle(int type) {
        long now = SystemClock.elapsedRealtime();
        if (type == 1 && foregroundSince <= 0) {
            foregroundSince = now;
        } else if (type == 2 && foregroundSince > 0) {
            totalMillis += now - foregroundSince;
            foregroundSince = 0;
        }
    }

    /**
     * Seconds in the foreground so far.
     */
    public synchronized long getTotalCost() {
        long running = foregroundSince > 0 ? SystemClock.elapsedRealtime() - foregroundSince : 0;
        return (totalMillis + running) / 1000;
    }
}
