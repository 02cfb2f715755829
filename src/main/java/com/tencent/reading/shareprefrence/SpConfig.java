package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

/**
 * Times and switches of push guides, the young mode and debugging, in the shared config store.
 */
public class SpConfig {

    private static SharedPreferences prefs() {
        return SharedPrefsHelper.getCommonPrefs();
    }

    public static long getLastPushGuideTime() {
        return prefs().getLong("last_push_guide_time", 0L);
    }

    public static void setLastPushGuideTime(long time) {
        SharedPrefsHelper.apply(prefs().edit().putLong("last_push_guide_time", time));
    }

    public static void setLastPushTime(long time) {
        SharedPrefsHelper.apply(prefs().edit().putLong("last_push_time", time));
    }

    /** When a new subscription update was last seen, in ms. */
    public static long getLastSubscribeUpdateTime() {
        return prefs().getLong("last_subscribe_update_time", 0L);
    }

    public static boolean isYoungModeEnabled() {
        return prefs().getBoolean("young_mode_enabled", false);
    }

    public static void setYoungModeShown(boolean shown) {
        SharedPrefsHelper.apply(prefs().edit().putBoolean("young_mode_shown", shown));
    }

    /** Debug switch: taps on the title bar do nothing. */
    public static boolean isTitleBarClickDisabled() {
        return prefs().getBoolean("title_bar_click_disabled", false);
    }
}
