package com.tencent.reading.activity;

import android.view.View;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A later start: the Application initialises the app and SplashActivity opens the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SplashActivityTest {

    @Test
    public void startOpensTheHomePageWithItsSearchBoxAndNavigation() {
        assertTrue(AppUtils.isEnabled());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertFalse(activity.isFinishing());
        View navigation = activity.findViewById(R.id.navigation_bar);
        assertNotNull(navigation);
        assertNotNull(activity.findViewById(R.id.home_search_box));
    }
}
