package com.tencent.reading.persistent;

import android.content.SharedPreferences;

/**
 * Values that must outlive a cache clean: kept in their own store ("sp_persistent"), which the
 * cleaners leave alone.
 */
public class PersistentStore {
    private static final String NAME = "sp_persistent";

    private static SharedPreferences prefs() {
        return MmkvManager.getInstance().getSharedPreferences2(NAME, 0);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }
}
