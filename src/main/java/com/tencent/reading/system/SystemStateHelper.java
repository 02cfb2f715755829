package com.tencent.reading.system;

import android.content.Context;

/**
 * Resets the cache state after a cleanup has run.
 */
public class SystemStateHelper {
    public static void resetState() {
        Application.getInstance().getSharedPreferences(SystemCacheCleaner.PREFS, Context.MODE_PRIVATE)
                .edit().remove(SystemCacheCleaner.KEY_CLEAN).apply();
    }
}
