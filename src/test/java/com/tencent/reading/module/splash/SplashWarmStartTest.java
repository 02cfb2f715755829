package com.tencent.reading.module.splash;

import android.content.Intent;

import com.tencent.reading.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A return after five seconds in the background shows the ad, from the second return on. */
public class SplashWarmStartTest extends SplashAdTestBase {

    @Test
    public void returnAfterTheBackgroundTimeShowsTheAdFromTheSecondReturnOn() throws Exception {
        ActivityController<SplashActivity> home = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        leaveAndReturn(home);
        assertNull(app.getNextStartedActivity());

        leaveAndReturn(home);
        Intent ad = app.getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
    }
}
