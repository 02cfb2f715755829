/*
 * Decides when a splash ad may show again, using timestamps kept in BootPrefs. isTimeToShow
 * compares now with the stored next-show time, using the separate cold-start time on a cold start.
 * recordShow moves the next-show time forward by the configured interval, and on a cold start
 * moves the cold-start time too.
 */
package com.tencent.reading.module.splash;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.startup.boot.BootPrefs;

public class SplashInterval {

    public static boolean splashShown = false;

    public static boolean isTimeToShow(boolean coldStart) {
        long next = coldStart ? BootPrefs.getNextColdStartShowSplash() : BootPrefs.getNextShowSplash();
        // True once now reaches the stored time, including when the two are equal.
        return System.currentTimeMillis() >= next;
    }

    public static void onSplashAdShown(boolean coldStart) {
        recordShow(coldStart);

        LogUploader.info("SplashActivity", "SplashMgr, onSplashAdShown at:" +
                System.currentTimeMillis() +
                " next show splash ad at:" + getNextShowTime() + " show splash ad interval:" +
                getShowInterval());
    }

    public static void recordShow(boolean coldStart) {
        long now = System.currentTimeMillis();
        if (coldStart) {
            // Example: now is 1,000,000 and the interval is 3,600,000, so the next show is at
            // 4,600,000, and isTimeToShow is false until then.
            BootPrefs.setNextColdStartShowSplash(now + BootPrefs.getShowColdStartSplashInterval());
        }
        // The regular next-show time is updated on every show, cold start or not.
        BootPrefs.setNextShowSplash(now + BootPrefs.getShowSplashInterval());
    }

    public static long getShowInterval() {
        return BootPrefs.getShowSplashInterval();
    }

    public static long getNextShowTime() {
        return BootPrefs.getNextShowSplash();
    }
}
