package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

/**
 * Switches kept in the shared config store: debug login cookies and the hot-images layout.
 */
public class ShareConfig {

    private static SharedPreferences prefs() {
        return SharedPrefsHelper.getCommonPrefs();
    }

    public static void apply(SharedPreferences.Editor editor) {
        SharedPrefsHelper.apply(editor);
    }

    /** In a test environment, sign in with a fixed test cookie instead of a real account. */
    public static boolean isFakeCookieEnabled() {
        return prefs().getBoolean("fake_cookie_enabled", false);
    }

    /** Hot images show as a grid instead of a list. */
    public static boolean isHotImagesGridMode() {
        return prefs().getBoolean("hot_images_grid_mode", false);
    }
}
