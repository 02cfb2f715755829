package com.tencent.reading.module.splash;

import com.tencent.tads.splash.SplashManager;

/**
 * Asks the ad library to pick the next splash order once per foreground session; after the
 * background time-out (onTimeUp) the next start picks again.
 */
public class SplashPreloader {

    private static volatile boolean preloaded;

    public static void preload() {
        if (preloaded) {
            return;
        }
        preloaded = true;
        SplashManager.preSelect();
    }

    public static void onTimeUp() {
        preloaded = false;
    }
}
