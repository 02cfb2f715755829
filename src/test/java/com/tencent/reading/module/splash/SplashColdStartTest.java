package com.tencent.reading.module.splash;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.startup.boot.BootPrefs;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad: on an icon start on a phone-size screen, and on a return after five seconds in
 * the background (not after a page switch inside the app); ended when no ad comes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w411dp-h891dp")
public class SplashColdStartTest {

    /** Boot prefs, the timer flag, the cached app and its screen size outlive a test. */
    @Before
    public void resetSharedState() throws Exception {
        Field app = AppGlobals.class.getDeclaredField("sApplication");
        app.setAccessible(true);
        app.set(null, null);
        DisplayUtils.reset();
        BootPrefs.setNextShowSplash(0L);
        BootPrefs.setNextColdStartShowSplash(0L);
        SplashAdManager.reset();
    }

    private List<Object> startFromIcon() {
        final List<Object> removed = new ArrayList<>();
        EventBus.getInstance().observe(SplashAdController.SplashRemovedEvent.class)
                .subscribe(removed::add);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.isSplashRemoved());
        assertFalse(activity.isFinishing());
        return removed;
    }

    @Test
    public void iconStartWithoutAnAdEndsTheSplash() {
        assertEquals(1, startFromIcon().size());
        assertFalse(SplashInterval.splashShown);
    }
}
