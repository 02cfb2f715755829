package com.tencent.reading.darkmode.helper;

import android.content.Context;

public class DarkModeHelper {

    /** True while the page of context plays its videos in the dark mode. */
    public static boolean isDarkMode(Context context) {
        return ScrollVideoLayoutUtil.isDarkModeSupported(context);
    }
}
