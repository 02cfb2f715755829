package com.tencent.reading.module.splash;

import android.content.Intent;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.startup.boot.BootPrefs;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The splash ad tests: each runs in a class of its own (its own JVM), so no test sees an earlier
 * test's deferred start work. Boot prefs, the timer flag, the cached app and its screen size are
 * reset before each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w411dp-h891dp")
public abstract class SplashAdTestBase {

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

    /** Starts from the launcher icon; returns the splash-removed events it posted. */
    static List<Object> startFromIcon() {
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

    /** Leaves the app, waits out the background timer (5 s, real time) and comes back. */
    static void leaveAndReturn(ActivityController<SplashActivity> home) throws InterruptedException {
        home.pause().stop();
        long end = System.currentTimeMillis() + 7000;
        while (!SplashAdManager.splashTimeUp && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(SplashAdManager.splashTimeUp);
        home.restart().start().resume();
    }
}
