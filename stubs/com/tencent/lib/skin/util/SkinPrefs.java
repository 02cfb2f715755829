// Stand-in for Tencent's skin library (com.tencent.lib.skin): the skin engine's preferences.
package com.tencent.lib.skin.util;

import android.content.Context;

public class SkinPrefs {
    private static final String NAME = "skin_prefs";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
