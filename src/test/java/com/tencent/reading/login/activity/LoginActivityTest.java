package com.tencent.reading.login.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.SettingActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.prefs.AccountPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login page, reached from the mine tab's settings against the server stand-in: its config
 * lets QQ and phone login in, the QQ sign-in stand-in fails and the page says so once, the phone entry
 * opens the code form, where an empty number is refused and a valid one asks the stand-in for a
 * code: a wrong code is refused, the code texted signs the number in. A guest's comment opens the
 * login dialog, whose phone entry reaches this page: once signed in, the comment is posted once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class LoginActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        assertTrue(text, found.get(0).isShown() && found.get(0).getHeight() > 0);
        return found.get(0);
    }

    private static String tip() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /** The home page once the stand-in's config came, then 我的, 设置 and 登录. */
    private static LoginActivity openLoginPage() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> AccountPrefs.getLoginType() == 1);
        home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View settingsRow = shown(home.getWindow().getDecorView(), "设置");
        while (!settingsRow.isClickable()) {
            settingsRow = (View) settingsRow.getParent();
        }
        settingsRow.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.log_in_out_text).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void entriesShowAndEachTapReachesItsSignIn() throws Exception {
        LoginActivity page = openLoginPage();
        shown(page.findViewById(R.id.guide_wording), "登录后体验更多功能");
        shown(page.findViewById(R.id.qq_sso), "QQ登录");
        shown(page.findViewById(R.id.phone_number_login), "手机号登录");

        int shown = ShadowToast.shownToastCount();
        page.findViewById(R.id.qq_sso).performClick();
        waitUntil(() -> !tip().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("登录失败\n请重试", tip());
        // One tap, one message: the page tells the failure, the QQ helper not again.
        assertEquals(1, ShadowToast.shownToastCount() - shown);

        page.findViewById(R.id.phone_number_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.sso_login_wrapper).getVisibility());
        EditText phone = page.findViewById(R.id.phone_number_et);
        assertTrue(phone.isShown() && phone.getHeight() > 0);
        assertTrue(page.findViewById(R.id.code_et).getHeight() > 0);
        TextView send = page.findViewById(R.id.send_btn);
        assertEquals("获取验证码", send.getText().toString());

        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("手机号格式不正确", tip());

        phone.setText("13900139000");
        assertEquals("139 0013 9000", phone.getText().toString());
        send.performClick();
        waitUntil(() -> !"手机号格式不正确".equals(tip()));
        assertEquals("验证码已发送", tip());
        assertNotEquals("获取验证码", send.getText().toString());

        // The code the stand-in texted; a wrong one is refused on the page, the texted one signs in.
        String texted = server.textedCode("13900139000");
        EditText code = page.findViewById(R.id.code_et);
        code.setText(texted.equals("0000") ? "1111" : "0000");
        TextView refused = page.findViewById(R.id.result_tips);
        waitUntil(() -> refused.isShown());
        assertEquals("验证码错误", refused.getText().toString());
        assertFalse(page.isFinishing());

        code.setText(texted);
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("登录成功", tip());
        assertEquals("用户9000", AccountManager.getInstance().getUserInfo().getName());
    }

    @Test
    public void aGuestsCommentIsPostedOnceAfterTheDialogsPhoneSignIn() throws Exception {
        LoginManager.getInstance().clearAccount();
        Activity article = StandInServer.typeComment("城市地铁新线今日开通，沿线居民出行更方便", "终于通车了", "明天就去坐");
        DialogFragment box = (DialogFragment) article.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        int posted = server.requests("/publishQQNewsMulti").size();
        shadowOf(article).clearNextStartedActivities();
        box.getDialog().findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(article).getNextStartedActivity();
        assertEquals(LoginFloatDialogActivity.class.getName(), opened.getComponent().getClassName());
        LoginFloatDialogActivity dialog = Robolectric.buildActivity(LoginFloatDialogActivity.class, opened).setup().get();
        dialog.findViewById(R.id.phone_number_login).performClick();
        ShadowActivity.IntentForResult phone = shadowOf(dialog).getNextStartedActivityForResult();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, phone.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.phone_number_et)).setText("13700137000");
        page.findViewById(R.id.send_btn).performClick();
        assertTrue(TestServer.waitUntil(() -> "验证码已发送".equals(tip())));
        int shown = ShadowToast.shownToastCount();
        ((EditText) page.findViewById(R.id.code_et)).setText(server.textedCode("13700137000"));
        assertTrue(TestServer.waitUntil(page::isFinishing));
        shadowOf(dialog).receiveResult(phone.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(dialog.isFinishing());

        assertTrue(TestServer.waitUntil(() -> server.requests("/publishQQNewsMulti").size() > posted));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("已评论", tip());
        // 登录成功 for the sign-in, 已评论 for the comment: one message each.
        assertEquals(2, ShadowToast.shownToastCount() - shown);
        assertEquals(posted + 1, server.requests("/publishQQNewsMulti").size());
        assertTrue(server.requests("/publishQQNewsMulti").get(posted).contains("content=%E6%98%8E%E5%A4%A9%E5%B0%B1%E5%8E%BB%E5%9D%90"));
    }
}
