package com.tencent.thinker.bizmodule.news.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.web.NewsWebBrowserFragment;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Rule;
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
 * A web row (article type 5) of a channel list opens the web page of the item, which puts the
 * web page into itself (rather than starting itself again) and loads the item's url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebBrowserForItemActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void webRowOpensThePageAndLoadsItsUrl() throws Exception {
        Item item = new Item();
        item.setId("20261215H0WEB000");
        item.setArticletype("5");
        item.setTitle("Winter timetable");
        item.setChlname("news");
        item.setUrl(server.url("/timetable.html"));

        Intent intent = TestServer.tapInList(item);
        assertEquals(WebBrowserForItemActivity.class.getName(), intent.getComponent().getClassName());
        // Before the page is resumed (which runs page scripts in the web view).
        Activity page = Robolectric.buildActivity(WebBrowserForItemActivity.class, intent).create().start().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("/detail/web/item") instanceof NewsWebBrowserFragment);
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(server.url("/timetable.html"), shadowOf(web).getLastLoadedUrl());
    }
}
