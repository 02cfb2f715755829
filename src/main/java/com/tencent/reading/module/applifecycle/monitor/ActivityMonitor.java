package com.tencent.reading.module.applifecycle.monitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.ActivityLifecycleDispatcher;
import com.tencent.thinker.framework.base.activity.ActivityRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a record for every live activity, keyed by class name and identity hash, and a log of
 * lifecycle steps that is written out when the app goes to the background.
 */
public class ActivityMonitor {

    private static final String TAG = "ActivityMonitor";

    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    private final Map<String, ActivityRecord> records = new ConcurrentHashMap<String, ActivityRecord>();
    private final List<String> destroyedKeys = new ArrayList<String>();
    private final List<String> pendingLog = new ArrayList<String>();

    public final ActivityLifecycleDispatcher.Callback lifecycleCallback = new ActivityLifecycleDispatcher.Callback() {
        @Override
        public void onCreated(Activity activity, Bundle bundle, String tag, int hash) {
            String key = buildKey(tag, hash);
            records.put(key, new ActivityRecord(key, SystemClock.elapsedRealtime()));
            log("created", key);
        }

        @Override
        public void onStarted(Activity activity, String tag, int hash) {
            log("started", buildKey(tag, hash));
        }

        @Override
        public void onResumed(Activity activity, String tag, int hash) {
            log("resumed", buildKey(tag, hash));
        }

        @Override
        public void onPaused(Activity activity, String tag, int hash) {
            log("paused", buildKey(tag, hash));
        }

        @Override
        public void onStopped(Activity activity, String tag, int hash) {
            log("stopped", buildKey(tag, hash));
        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle bundle, String tag, int hash) {
            log("saveInstanceState", buildKey(tag, hash));
        }

        @Override
        public void onDestroyed(Activity activity, String tag, int hash) {
            String key = buildKey(tag, hash);
            synchronized (destroyedKeys) {
                destroyedKeys.add(key);
            }
            log("destroyed", key);
        }
    };

    private ActivityMonitor() {
    }

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public static String getActivityKey(Activity activity) {
        return buildKey(activity.getClass().getName(), System.identityHashCode(activity));
    }

    public static String getActivityName(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    private static String buildKey(String tag, int hash) {
        return tag + "@" + hash;
    }

    public ActivityRecord getRecord(String key) {
        return key == null ? null : records.get(key);
    }

    /**
     * Drops the records of the activities destroyed so far.
     */
    public void releaseAll() {
        synchronized (destroyedKeys) {
            for (String key : destroyedKeys) {
                records.remove(key);
            }
            destroyedKeys.clear();
        }
    }

    /**
     * Writes the lifecycle steps logged since the last flush.
     */
    public void flushPending() {
        List<String> lines;
        synchronized (pendingLog) {
            lines = new ArrayList<String>(pendingLog);
            pendingLog.clear();
        }
        for (String line : lines) {
            LogUploader.info(TAG, line);
        }
    }

    private void log(String step, String key) {
        synchronized (pendingLog) {
            pendingLog.add(step + " " + key);
        }
    }
}
