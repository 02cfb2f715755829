package com.tencent.reading.utils;

import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.task.NamedThreadFactory;
import com.tencent.reading.task.TaskExecutors;
import com.tencent.reading.task.TrackedRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Posting work to the main thread, and running it in the background.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor SERIAL = Executors.newSingleThreadExecutor(new NamedThreadFactory("thread_utils"));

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

    /** Runs r in the background after those passed here before it, one at a time. */
    public static void execute(Runnable r) {
        if (r != null) {
            SERIAL.execute(r);
        }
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
