package com.tencent.reading.push.notify.theme;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the system shows the dark theme, for picking the notification layouts.
 */
public class ThemeUtil {

    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
