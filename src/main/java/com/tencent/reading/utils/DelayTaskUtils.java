package com.tencent.reading.utils;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Throttles work by key: a mark is stored with its time, and a key is throttled once it has been
 * marked the given number of times within the window (in minutes). Marks survive restarts.
 */
public class DelayTaskUtils {
    private static final String PREFIX = "throttle_";
    private static final long MINUTE = 60 * 1000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> POSTED = new HashMap<String, Integer>();

    /** Work posted by postDelayed. */
    public interface Task extends Runnable {
    }

    private static SharedPreferences prefs() {
        return SharedPrefsHelper.getPrefs();
    }

    /** Marks the key now; marks older than the window are dropped. */
    public static synchronized void markThrottle(String key, int windowMinutes) {
        long now = System.currentTimeMillis();
        long start = prefs().getLong(PREFIX + key + "_start", 0L);
        int count = prefs().getInt(PREFIX + key + "_count", 0);
        if (now - start > windowMinutes * MINUTE) {
            start = now;
            count = 0;
        }
        SharedPrefsHelper.apply(prefs().edit()
                .putLong(PREFIX + key + "_start", start)
                .putInt(PREFIX + key + "_count", count + 1));
    }

    public static void recordThrottle(String key, int windowMinutes) {
        markThrottle(key, windowMinutes);
    }

    /** Whether the key was marked at least maxCount times within the last window. */
    public static synchronized boolean checkThrottle(String key, int maxCount, int windowMinutes) {
        long start = prefs().getLong(PREFIX + key + "_start", 0L);
        if (System.currentTimeMillis() - start > windowMinutes * MINUTE) {
            return false;
        }
        return prefs().getInt(PREFIX + key + "_count", 0) >= maxCount;
    }

    public static boolean isThrottled(String key, int maxCount, int windowMinutes) {
        return checkThrottle(key, maxCount, windowMinutes);
    }

    /**
     * Runs the task on the main thread after the delay, unless the key has already been posted
     * maxCount times in this process.
     */
    public static synchronized void postDelayed(String key, long delayMillis, int maxCount, Task task) {
        Integer posted = POSTED.get(key);
        int count = posted != null ? posted : 0;
        if (count >= maxCount || task == null) {
            return;
        }
        POSTED.put(key, count + 1);
        MAIN.postDelayed(task, Math.max(0L, delayMillis));
    }
}
