package com.tencent.thinker.bizmodule.news.web;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web-article row (article type 6) of a channel list opens the web detail page, which loads the
 * article's page from the server into its web view, between its title bar and its comment bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebDetailActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void webArticleRowLoadsTheArticlesPage() throws Exception {
        Item item = new Item();
        item.setId("20261215H0WEB006");
        item.setArticletype("6");
        item.setTitle("Ferry times");
        item.setChlname("news");

        Activity page = TestServer.openFromList(item);
        assertEquals(WebDetailActivity.class.getName(), page.getClass().getName());
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.url("/getSubNewsContent")) && loaded.contains("id=20261215H0WEB006"));
        assertTrue(page.findViewById(R.id.web_detail_title_bar).getHeight() > 0);
        assertTrue(page.findViewById(R.id.web_detail_WritingCommentView).getHeight() > 0);
    }
}
