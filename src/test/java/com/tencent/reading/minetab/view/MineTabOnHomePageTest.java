package com.tencent.reading.minetab.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home page's bottom mine tab opens the mine page, with the login choices for a logged-out
 * user; its phone login asks for a code for a valid number only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MineTabOnHomePageTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SplashActivity openMineTab() {
        LoginManager.getInstance().clearAccount();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        StandInServer.tapMineTab(activity);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    @Test
    public void mineTabShowsTheMinePageWithTheLoginChoices() {
        SplashActivity activity = openMineTab();
        assertEquals("profile", NavigateManager.getCurrentTabType());
        assertTrue(activity.getContentManager().getCurrentFragment() instanceof MineTabBetterFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_login_header).getVisibility());
    }

    @Test
    public void phoneLoginAsksForACodeForAValidNumberOnly() {
        SplashActivity activity = openMineTab();
        activity.findViewById(R.id.mine_tab_header_phone_tv).performClick();
        ShadowLooper.idleMainLooper();
        EditText phone = activity.findViewById(R.id.mine_tab_phone_number);
        TextView send = activity.findViewById(R.id.mine_tab_phone_send_code);
        assertTrue(phone.isShown() && phone.getHeight() > 0);

        send.performClick();
        assertEquals("手机号格式不正确", tip());
        assertEquals("获取验证码", send.getText().toString());

        phone.setText("13800138000");
        assertEquals("138 0013 8000", phone.getText().toString());
        send.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The count down starts once the code request went out.
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重发"));
    }
}
