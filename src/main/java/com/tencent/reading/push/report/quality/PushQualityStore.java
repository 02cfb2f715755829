/*
 * Persists the push-quality state in one private SharedPreferences file: the two per-process alive
 * bitmaps, the last record day, the last alive day, the last wake type and the per-day stats long.
 * Each getter reads through PushBridge's context and returns 0 or an empty string for a missing
 * key, which AliveTracker treats as no history. Each setter writes one key with apply, so the disk
 * write is asynchronous while later reads in the same process see the new value. A single lazily
 * created instance is shared through getInstance.
 */
package com.tencent.reading.push.report.quality;

import android.content.SharedPreferences;

import com.tencent.reading.push.bridge.PushBridge;

class PushQualityStore {
    long getPrefLong(String key) {
        return PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).getLong(key, 0);
    }

    void putPrefLong(String key, long value) {
        SharedPreferences.Editor edit = PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    void clearAliveBitmaps() {
        // Both bitmaps are zeroed in one edit, so they are applied together and isAliveBitmapEmpty
        // then returns true.
        SharedPreferences.Editor edit = PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).edit();
        edit.putLong("key_push_alive_time_bitmap_by_main", 0);
        edit.putLong("key_push_alive_time_bitmap_by_other", 0);
        edit.apply();
    }

    boolean isAliveBitmapEmpty() {
        // True only when both keys are 0 or absent.
        return 0 == getPrefLong("key_push_alive_time_bitmap_by_main") && 0 == getPrefLong("key_push_alive_time_bitmap_by_other");
    }

    long getLastRecordDay() {
        return PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).getLong("key_push_alive_last_record_day", 0);
    }

    void setLastRecordDay(long day) {
        SharedPreferences.Editor edit = PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).edit();
        edit.putLong("key_push_alive_last_record_day", day);
        edit.apply();
    }

    long getLastAliveDay() {
        return PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).getLong("key_push_last_alive_day", 0);
    }

    void setLastAliveDay(long day) {
        SharedPreferences.Editor edit = PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).edit();
        edit.putLong("key_push_last_alive_day", day);
        edit.apply();
    }

    String getLastWakeType() {
        return PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).getString("key_push_last_wake_type", "");
    }

    void setLastWakeType(String type) {
        SharedPreferences.Editor edit = PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).edit();
        edit.putString("key_push_last_wake_type", type);
        edit.apply();
    }

    long getRecent7DaysStats() {
        return PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).getLong("key_push_recent_7_days_push_stats", 0);
    }

    void setRecent7DaysStats(long stats) {
        SharedPreferences.Editor edit = PushBridge.getContext().getSharedPreferences("push_quality_sp_name", 0).edit();
        edit.putLong("key_push_recent_7_days_push_stats", stats);
        edit.apply();
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class StoreHolder {
        public static final PushQualityStore instance = new PushQualityStore();
    }

    private PushQualityStore() {
    }

    public static PushQualityStore getInstance() {
        return StoreHolder.instance;
    }
}
