package com.tencent.reading.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which one-time guides the user has seen.
 */
public class GuideSettings {
    private static final String PREFS = "sp_guide_settings";
    private static final String KEY_SLIDE_BACK = "is_show_slide_back_guide";

    private static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : Application.getInstance();
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowSlideBackGuide(Context context) {
        return !prefs(context).getBoolean(KEY_SLIDE_BACK, false);
    }

    public static void setHasShowGuide(String key, boolean shown) {
        prefs(null).edit().putBoolean(key, shown).apply();
    }
}
