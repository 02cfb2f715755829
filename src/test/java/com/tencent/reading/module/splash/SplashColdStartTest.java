package com.tencent.reading.module.splash;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An icon start on a phone-size screen with no ad ends the splash. */
public class SplashColdStartTest extends SplashAdTestBase {

    @Test
    public void iconStartWithoutAnAdEndsTheSplash() {
        assertEquals(1, startFromIcon().size());
        assertFalse(SplashInterval.splashShown);
    }
}
