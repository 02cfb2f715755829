package com.tencent.reading.module.splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** The ad page closes itself when no ad comes. */
public class SplashAdPageTest extends SplashAdTestBase {

    @Test
    public void adPageClosesWhenNoAdComes() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertTrue(ad.isFinishing());
    }
}
