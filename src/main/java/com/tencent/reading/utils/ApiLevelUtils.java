package com.tencent.reading.utils;

import android.os.Build;

public class ApiLevelUtils {

    public static boolean isJellyBeanOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** View.setBackground exists from Jelly Bean on. */
    public static boolean supportsSetBackground() {
        return isJellyBeanOrAbove();
    }
}
