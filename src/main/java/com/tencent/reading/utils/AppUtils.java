package com.tencent.reading.utils;

/**
 * Debug build and click debouncing, for code that asks the app rather than the display.
 */
public class AppUtils {

    public static boolean isDebug() {
        return AppGlobals.isDebuggable();
    }

    public static boolean isFastClick() {
        return DisplayUtils.isFastClick();
    }
}
