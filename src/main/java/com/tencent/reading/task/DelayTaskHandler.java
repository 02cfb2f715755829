package com.tencent.reading.task;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A background thread for work that should run after a delay and off the main thread.
 */
public class DelayTaskHandler {
    private static volatile DelayTaskHandler sInstance;
    private final Handler handler;

    private DelayTaskHandler() {
        HandlerThread thread = new HandlerThread("delay_task");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DelayTaskHandler getInstance() {
        if (sInstance == null) {
            synchronized (DelayTaskHandler.class) {
                if (sInstance == null) {
                    sInstance = new DelayTaskHandler();
                }
            }
        }
        return sInstance;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void remove(Runnable task) {
        handler.removeCallbacks(task);
    }
}
