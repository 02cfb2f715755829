package com.tencent.vas.adsdk.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the ad SDK.
 */
public class TaskExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    /**
     * Runs the task with the given java.lang.Thread priority (1..10; 5 is normal). onDone, if not
     * null, runs after the task, on the main thread when doneOnMainThread is set, else on the
     * task's thread.
     */
    public static void execute(final Runnable task, final int priority, final Runnable onDone, final boolean doneOnMainThread) {
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                int oldPriority = thread.getPriority();
                thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                try {
                    task.run();
                } finally {
                    thread.setPriority(oldPriority);
                }
                if (onDone != null) {
                    if (doneOnMainThread) {
                        new Handler(Looper.getMainLooper()).post(onDone);
                    } else {
                        onDone.run();
                    }
                }
            }
        });
    }
}
