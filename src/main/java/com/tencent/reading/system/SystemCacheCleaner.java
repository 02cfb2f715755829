package com.tencent.reading.system;

import android.content.Context;

/**
 * Marks that caches written by the system for the app (web view and code caches) are stale after
 * an update; the next cleanup clears them and SystemStateHelper resets the mark.
 */
public class SystemCacheCleaner {
    static final String PREFS = "sp_system_cache";
    static final String KEY_CLEAN = "need_clean";

    public static void markClean() {
        Application.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_CLEAN, true).apply();
    }
}
