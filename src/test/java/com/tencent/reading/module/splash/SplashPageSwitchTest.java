package com.tencent.reading.module.splash;

import android.app.Activity;

import com.tencent.reading.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;

/** A page switch inside the app arms no background timer. */
public class SplashPageSwitchTest extends SplashAdTestBase {

    @Test
    public void switchingPagesInsideTheAppArmsNoTimer() throws Exception {
        ActivityController<SplashActivity> home = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class);
        home.pause();
        next.create().start().resume();
        home.stop();
        Thread.sleep(5500);

        assertFalse(SplashAdManager.splashTimeUp);
    }
}
