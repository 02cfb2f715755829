package com.tencent.reading.miniapp.web;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.widget.SmallProgramTitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A partner's web page, opened as a channel of a plugin opens it (route
 * /detail/web/item/external with the page's url), or as a mini-program row (article type 605)
 * tapped on the home page against the news server stand-in opens it, shows under the
 * mini-program title bar, its title ending before the bar's capsule, and loads that url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniAppWebBrowserActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void partnerPageLoadsItsUrl() throws Exception {
        Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Router.buildRequestFromString(home, "/detail/web/item/external")
                .withParam("com.tencent.reading.url", server.base + "a/N101").start();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MiniAppWebBrowserActivity.class.getName(), intent.getComponent().getClassName());

        // Before the page is resumed (which runs page scripts in the web view).
        Activity page = Robolectric.buildActivity(MiniAppWebBrowserActivity.class, intent).create().start().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.title_bar) instanceof SmallProgramTitleBar);
        assertTrue(page.findViewById(R.id.title_bar).getHeight() > 0);
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.base + "a/N101", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void miniProgramRowLoadsItsUrl() throws Exception {
        Intent intent = StandInServer.tapRow("要闻", "小程序：每日天气与出行提醒");
        assertEquals(MiniAppWebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MiniAppWebBrowserActivity.class, intent).create().start().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.base + "a/N108", shadowOf(web).getLastLoadedUrl());
        assertTrue(TestServer.texts(page.findViewById(R.id.title_bar)).contains("小程序：每日天气与出行提醒"));
        // The title's text ends before the bar's capsule (● ■) on the right.
        TextView title = page.findViewById(R.id.text_title);
        View capsule = page.findViewById(R.id.right_container);
        int[] titleAt = new int[2];
        int[] capsuleAt = new int[2];
        title.getLocationOnScreen(titleAt);
        capsule.getLocationOnScreen(capsuleAt);
        assertTrue(title.getHeight() > 0 && capsule.getWidth() > 0);
        assertTrue(titleAt[0] + title.getWidth() - title.getTotalPaddingRight() <= capsuleAt[0]);
    }
}
