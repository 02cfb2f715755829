package com.tencent.reading.module.splash;

import com.tencent.reading.startup.boot.BootPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A shown splash ad waits its interval; cold starts keep their own. */
@RunWith(RobolectricTestRunner.class)
public class SplashIntervalTest {

    @Test
    public void shownAdWaitsItsIntervalAndColdStartsTheirOwn() {
        BootPrefs.setShowSplashInterval(60000L);
        BootPrefs.setShowColdStartSplashInterval(600000L);
        SplashInterval.recordShow(false);
        assertFalse(SplashInterval.isTimeToShow(false));
        assertTrue(SplashInterval.isTimeToShow(true));

        SplashInterval.recordShow(true);
        assertFalse(SplashInterval.isTimeToShow(true));
        assertFalse(SplashAdManager.shouldShowSplashAd(true));
    }
}
