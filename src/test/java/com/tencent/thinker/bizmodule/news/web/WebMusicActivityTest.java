package com.tencent.thinker.bizmodule.news.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article's script asks its page's bridge to play a song (playQQMusic with the song's id): the
 * music page opens and loads that song's page from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebMusicActivityTest {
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
    public void songOfTheArticleLoadsItsPage() throws Exception {
        Activity article = TestServer.start(StandInServer.tapRow("要闻", "城市地铁新线今日开通，沿线居民出行更方便"));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null));
        // The article's script calls its page's bridge through a prompt.
        WebView articleWeb = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        shadowOf(articleWeb).getWebChromeClient().onJsPrompt(articleWeb, "file:///android_asset/",
                "{\"method\":\"startPlayQQMusicActivity\",\"types\":[\"string\",\"string\"],\"args\":[\"晴天\",\"001yS0W12a5bRK\"],\"instanceName\":\"news\"}", "", null);
        ShadowLooper.idleMainLooper();
        // Off Wi-Fi the page asks first.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        Intent intent = NewsServer.nextPage(article);
        assertEquals(WebMusicActivity.class.getName(), intent.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(WebMusicActivity.class, intent).create().start().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        String url = server.base + "music?songid=001yS0W12a5bRK";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String song = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(song, song.contains("<title>晴天</title>"));
    }
}
