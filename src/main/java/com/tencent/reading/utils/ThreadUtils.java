package com.tencent.reading.utils;

import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.task.TaskExecutors;
import com.tencent.reading.task.TrackedRunnable;

/**
 * Posting work to the main thread, and running it in the background.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void post(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void postOnUiThread(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void runDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    /** Runs at once when called on the main thread, else posts. */
    public static void runOnUiThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void runOnUi(Runnable r) {
        runOnUiThread(r);
    }

    public static void removeCallbacks(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static void removeFromUiThread(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** As TaskExecutor.execute(r): the default level 2. */
    public static void execute(Runnable r) {
        execute(r, 2);
    }

    /**
     * As TaskExecutor.execute(r, level), without depending on it (TaskExecutor also carries the
     * HTTP helpers): a null r is ignored and a TrackedRunnable gets its added time.
     */
    public static void execute(Runnable r, int level) {
        if (r == null) {
            return;
        }
        if (r instanceof TrackedRunnable) {
            ((TrackedRunnable) r).setAddedTime(System.currentTimeMillis());
        }
        TaskExecutors.getInstance().getExecutor(level).execute(r);
    }
}
