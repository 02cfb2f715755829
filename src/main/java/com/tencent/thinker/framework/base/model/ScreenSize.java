/*
 * Caches the screen width, the screen height and the shorter of the two in static fields, which
 * are filled when the class loads; call initScreenSize again to refresh them.
 */
package com.tencent.thinker.framework.base.model;

import com.tencent.reading.utils.DisplayUtils;

/**
 * 屏幕尺寸缓存
 */
public class ScreenSize {
    public static int screenWidth;
    public static int screenHeight;
    public static int minScreenSide;

    public static void initScreenSize() {
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        minScreenSide = Math.min(screenWidth, screenHeight);
    }

    static {
        initScreenSize();
    }


}
