package com.tencent.reading.module.splash;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A narrow screen starts without the splash. */
public class SplashNarrowScreenTest extends SplashAdTestBase {

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void narrowScreenStartsWithoutTheSplash() {
        assertEquals(0, startFromIcon().size());
    }
}
