package com.tencent.thinker.bizmodule.news.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.web.CustomWebBrowserForItemFragment;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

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
 * A custom web row (article type 17) of a channel list opens the custom web page, which puts its
 * page into itself under its title bar and loads the item's url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomWebBrowserForItemActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void customWebRowLoadsItsUrl() throws Exception {
        Item item = new Item();
        item.setId("20261215H0WEB017");
        item.setArticletype("17");
        item.setTitle("Match day");
        item.setChlname("news");
        item.setUrl(server.url("/matchday.html"));

        Intent intent = TestServer.tapInList(item);
        assertEquals(CustomWebBrowserForItemActivity.class.getName(), intent.getComponent().getClassName());
        // Before the page is resumed (which runs page scripts in the web view).
        Activity page = Robolectric.buildActivity(CustomWebBrowserForItemActivity.class, intent).create().start().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0) instanceof CustomWebBrowserForItemFragment);
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(server.url("/matchday.html")));
        assertTrue(page.findViewById(R.id.title_bar).getHeight() > 0);
    }
}
