package com.tencent.reading.utils;

import android.content.res.Configuration;

/**
 * The smallest screen width of the last configuration, to tell when the window's size class changed.
 */
public class ScreenConfigHelper {
    private static final ScreenConfigHelper INSTANCE = new ScreenConfigHelper();

    private int smallestScreenWidth;

    public static ScreenConfigHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void updateConfig(Configuration config) {
        if (config != null) {
            smallestScreenWidth = config.smallestScreenWidthDp;
        }
    }

    public synchronized boolean isSmallestWidthChanged(Configuration config) {
        return config != null && config.smallestScreenWidthDp != smallestScreenWidth;
    }

    public synchronized int getSmallestScreenWidth() {
        return smallestScreenWidth;
    }
}
