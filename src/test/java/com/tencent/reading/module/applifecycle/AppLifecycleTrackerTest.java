package com.tencent.reading.module.applifecycle;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app tells foreground and background from its activities' lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class AppLifecycleTrackerTest {

    @Test
    public void leavingAndComingBackPostsBackgroundThenForeground() {
        final List<Integer> types = new ArrayList<>();
        EventBus.getInstance().observe(AppLifecycleEvent.class)
                .subscribe(event -> types.add(event.mEventType));
        ActivityController<SplashActivity> home = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AppLifecycleTracker.getInstance().isForeground());
        types.clear();

        home.pause().stop();
        assertFalse(AppLifecycleTracker.getInstance().isForeground());
        assertFalse(AppLifecycleTracker.getInstance().isInitial());

        home.restart().start().resume();
        assertTrue(AppLifecycleTracker.getInstance().isForeground());
        assertEquals(2, types.size());
        assertEquals(2, (int) types.get(0));
        assertEquals(1, (int) types.get(1));
    }

    @Test
    public void theBackgroundCheckRunsOnlyWhileNoPageIsResumed() throws Exception {
        ActivityController<SplashActivity> home = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(backgroundCheck());

        home.pause();
        assertNotNull(backgroundCheck());

        home.resume();
        assertNull(backgroundCheck());
    }

    /** The app's trim-memory check, armed while no page is visible. */
    private static Object backgroundCheck() throws Exception {
        Field delegate = Application.class.getDeclaredField("bootManager");
        delegate.setAccessible(true);
        Object manager = delegate.get(Application.getInstance());
        Field check = manager.getClass().getDeclaredField("backgroundCheck");
        check.setAccessible(true);
        return check.get(manager);
    }
}
