package com.tencent.reading.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.reading.request.TestServer;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings page the home page opens: its switches are stored and read back under the same
 * keys; switching push off asks first, in words that name the switch-off; clear cache (a debug
 * build's row) shows the size with its unit and asks before it clears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SettingActivityTest {

    private SettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Taps after a pause, as the page ignores taps in quick succession. */
    private static void tap(android.view.View view) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
    }

    @Test
    public void picQualityAndPhotoModeAreStoredAndShownOnTheNextOpen() {
        SettingActivity activity = open();
        // The high quality switch flips each tap, so it reads back what it wrote.
        assertFalse(SharedPrefsHelper.isHighQualityPic());
        tap(activity.findViewById(R.id.setting_pic_switch));
        assertTrue(SharedPrefsHelper.isHighQualityPic());
        tap(activity.findViewById(R.id.setting_pic_switch));
        assertFalse(SharedPrefsHelper.isHighQualityPic());

        ((RadioButton) activity.findViewById(R.id.scroll)).setChecked(true);
        assertEquals("0", SharedPrefsHelper.getPhotoDisplayMode());
        SettingActivity again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.scroll)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.lay)).isChecked());
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    @Test
    public void rowsReadInWordsAndLogoutAsksFirst() {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        SettingActivity activity = open();
        View page = activity.getWindow().getDecorView();
        for (String label : new String[] {"设置", "字体大小", "图集浏览", "新闻推送", "隐私设置", "关于"}) {
            View shown = withText(page, label);
            assertTrue(label, shown.isShown() && shown.getHeight() > 0);
        }
        TextView logout = activity.findViewById(R.id.log_in_out_text);
        assertEquals("退出登录", logout.getText().toString());

        // Taps close to the last one, kept across tests while each test's clock starts over, are dropped.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        tap(logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), "确定退出登录吗？");
    }

    @Test
    public void clearCacheShowsTheSizeInMegabytesAndClearsOnConfirm() throws Exception {
        // The clear cache row shows in a debug build.
        AppGlobals.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SettingActivity activity = open();
        TextView size = activity.findViewById(R.id.setting_clear_cache_size);
        assertTrue(TestServer.waitUntil(() -> size.getText().length() > 0 && size.getHeight() > 0));
        assertTrue(size.getText().toString(), size.getText().toString().matches("\\d+\\.\\dMB"));
        assertTrue(size.isShown());

        // The page drops a tap close to the last one, whose time it keeps across tests while each
        // test's clock starts over.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        tap(activity.findViewById(R.id.setting_clear_cache));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), "确定清除缓存吗？");
        withText(dialog.getWindow().getDecorView(), "开始清除").performClick();
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0MB", size.getText().toString());
        assertFalse(dialog.isShowing());
        AppGlobals.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void switchingNewsPushOffAsksWhetherToTurnItOff() {
        SettingActivity activity = open();
        tap(activity.findViewById(R.id.article_push_setting_icon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View question = withText(dialog.getWindow().getDecorView(), "确定关闭新闻推送吗？");
        assertTrue(question.isShown());
    }

    @Test
    public void applyingTheThemeRedrawsThePage() {
        SettingActivity activity = open();
        activity.applyTheme();
        View scroll = activity.findViewById(R.id.SettingScrollView);
        assertEquals(activity.getResources().getColor(R.color.setting_scroll_view_bg_color),
                ((ColorDrawable) scroll.getBackground()).getColor());
    }
}
