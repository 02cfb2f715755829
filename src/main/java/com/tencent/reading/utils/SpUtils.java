package com.tencent.reading.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small preference store ("sp_utils") for values that have no store of their own.
 */
public class SpUtils {
    private static final String NAME = "sp_utils";
    private static SharedPreferences sPrefs;

    private static synchronized SharedPreferences prefs(Context context) {
        if (sPrefs == null) {
            sPrefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    /** Drops the cached store, so the next read opens it again. */
    public static synchronized void release() {
        sPrefs = null;
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
