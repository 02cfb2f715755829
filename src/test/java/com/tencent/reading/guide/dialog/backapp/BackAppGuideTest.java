package com.tencent.reading.guide.dialog.backapp;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.AppBackUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Opened from another app with a back-app flag, the home page offers a float back to that app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class BackAppGuideTest {

    @After
    public void clear() {
        AppBackUtils.resetState();
    }

    private static BackAppView findFloat(SplashActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BackAppView) {
                return (BackAppView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void floatShowsOnceAndHidesOnTap() {
        AppBackUtils.setBackAppFlag(1);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        BackAppView backApp = findFloat(activity);
        assertNotNull(backApp);
        assertEquals(View.VISIBLE, backApp.getVisibility());
        // The launch's back state is used up: a later page gets no float.
        assertEquals(0, AppBackUtils.getFloatType());

        backApp.performClick();
        assertEquals(View.GONE, backApp.getVisibility());
    }

    @Test
    public void floatHidesItselfAfterFiveSeconds() {
        AppBackUtils.setBackAppFlag(1);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals(View.GONE, findFloat(activity).getVisibility());
    }

    @Test
    public void plainStartHasNoFloat() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertNull(findFloat(activity));
    }
}
