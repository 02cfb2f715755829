package com.tencent.reading.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.login.LoginConfigAccessor;
import com.tencent.reading.config2.login.LoginRemoteConfig;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.SettingActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.config.AccountConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page's login button opens the login page: its entries show, and the phone entry opens the code form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class LoginActivityTest {

    private static void assertShownWithText(View entry, String text) {
        assertTrue(entry.isShown());
        assertTrue(entry.getHeight() > 0);
        ArrayList<View> found = new ArrayList<>();
        entry.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
    }

    @Test
    public void entriesShowAndPhoneOpensTheCodeForm() {
        // The server lets QQ and WeChat in (openSso bits 1 and 2); the phone entry needs login type 1.
        LoginRemoteConfig login = new LoginRemoteConfig();
        login.openSso = 3;
        RemoteConfigHelper.getInstance().getRemoteConfig().putConfig(LoginConfigAccessor.TAG, login);
        AccountConfig.AccountSettings.getInstance().setLoginType(1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.log_in_out_text).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertShownWithText(page.findViewById(R.id.guide_wording), "登录后体验更多功能");
        assertShownWithText(page.findViewById(R.id.qq_sso), "QQ登录");
        assertShownWithText(page.findViewById(R.id.phone_number_login), "手机号登录");

        page.findViewById(R.id.phone_number_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.sso_login_wrapper).getVisibility());
        View phone = page.findViewById(R.id.phone_number_et);
        assertTrue(phone.isShown() && phone.getHeight() > 0);
        assertTrue(page.findViewById(R.id.code_et).getHeight() > 0);
        assertEquals("获取验证码", ((TextView) page.findViewById(R.id.send_btn)).getText().toString());
    }
}
