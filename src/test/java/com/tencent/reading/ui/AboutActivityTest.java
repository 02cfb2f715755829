package com.tencent.reading.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.diagnose.woodpecker.WoodPeckerWebBrowserActivity;
import com.tencent.thinker.bizmodule.news.web.WebBrowserActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about page the settings open: a light page, its title bar on top, the version under it, the
 * licence and privacy buttons in words; against the server stand-in each opens in the web page a
 * page the server serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** Settings' about row: the about page it opens. */
    private static AboutActivity openAbout() throws Exception {
        // Robolectric starts each test's clock again; the app's guard against fast repeated taps
        // keeps the time of the last tap, which may be a later test time.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.setting_about).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AboutActivity.class, next).setup().get();
    }

    @Test
    public void aboutRowOpensThePageWithVersionAndLicence() throws Exception {
        AboutActivity about = openAbout();
        TextView version = about.findViewById(R.id.about_app_version);
        assertEquals("版本号 : v" + DeviceIdentity.getVersionName(), version.getText().toString());
        View titleBar = about.findViewById(R.id.about_title);
        assertShown(titleBar);
        assertShown(version);
        assertTrue(version.getTop() >= titleBar.getBottom());
        TextView license = about.findViewById(R.id.btn_license);
        TextView privacy = about.findViewById(R.id.btn_privacy);
        assertShown(license);
        assertShown(privacy);
        assertEquals("用户协议", license.getText().toString());
        assertEquals("隐私政策", privacy.getText().toString());
        // Dark words on a light page: the window's theme gives the page its background.
        assertTrue(Color.red(version.getCurrentTextColor()) < 0x80);
        View page = about.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        int background = shot.getPixel(page.getWidth() / 2, page.getHeight() * 3 / 4);
        assertTrue(Integer.toHexString(background), Color.red(background) > 0xE0 && Color.green(background) > 0xE0 && Color.blue(background) > 0xE0);

        // Each link opens in the web page a page the server serves, under its own title.
        assertTrue(TestServer.waitUntil(() -> !TextUtils.isEmpty(RemoteConfigHelper.getInstance().getRemoteConfig().getSecretUrl())));
        assertEquals(server.base + "treaty/androidCh.html", openedPage(about, license, "用户协议"));
        assertEquals(server.base + "treaty/privacy.html", openedPage(about, privacy, "隐私政策"));
    }

    @Test
    public void woodpeckerOpensItsCheckPageWithTheKey() throws Exception {
        AboutActivity about = openAbout();
        assertTrue(TestServer.waitUntil(() -> !TextUtils.isEmpty(RemoteConfigHelper.getInstance().getRemoteConfig().getUpLogsUrl())));
        // The logo tapped quickly until the report dialog shows.
        for (int i = 0; i < 3 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            about.findViewById(R.id.about_logo).performClick();
        }
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("啄木鸟诊断", report.getListView().getAdapter().getItem(0).toString());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // The dialog drops a choice made within a second of the last tap on the logo (wall clock).
        Thread.sleep(1100);
        shadowOf(report).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        Intent next = NewsServer.nextPage(about);
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WoodPeckerWebBrowserActivity.class.getName(), next.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(WoodPeckerWebBrowserActivity.class, next).create().start().visible().get();
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        String check = server.base + "woodpecker/check?id=103&key=";
        assertTrue(TestServer.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(check)));
        StandInServer.settle(page);
        assertFalse(page.isFinishing());
        String url = shadowOf(web).getLastLoadedUrl();
        String key = url.substring(check.length());
        assertEquals(8, key.length());
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("诊断码 " + key));
    }

    /** Taps the link: the url the web page it opens is given, whose page the server serves with the title. */
    private static String openedPage(AboutActivity about, View link, String title) throws Exception {
        link.performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("com.tencent.reading.url");
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, page.getResponseCode());
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>" + title + "</title>"));
        return url;
    }
}
