package com.tencent.reading.minetab.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home page's bottom mine tab opens the mine page, with the login choices for a logged-out user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MineTabOnHomePageTest {

    @Test
    public void mineTabShowsTheMinePageWithTheLoginChoices() {
        LoginManager.getInstance().clearAccount();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        activity.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ViewGroup tabs = (ViewGroup) ((NavigationBar) activity.findViewById(R.id.navigation_bar)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("profile", NavigateManager.getCurrentTabType());
        assertTrue(activity.getContentManager().getCurrentFragment() instanceof MineTabBetterFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_login_header).getVisibility());
    }
}
