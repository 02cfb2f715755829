package com.tencent.reading.utils.theme;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;

/**
 * Whether a theme other than the default is on, and redrawing everything for it.
 */
public class ThemeHelper {
    private static final ThemeHelper INSTANCE = new ThemeHelper();

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isThemeEnabled() {
        return SharedPrefsHelper.getBoolean("theme_enabled", false);
    }

    /** Every registered page and view redraws for the current theme. */
    public static void refresh() {
        for (ThemeManager.ThemeChangeListener listener : ThemeManager.getInstance().getListeners()) {
            listener.applyTheme();
        }
    }
}
