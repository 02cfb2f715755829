package com.tencent.reading.module.detail.weibo;

import android.app.Activity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A post row (article type 301) of a channel list opens the post page, which fetches the post and
 * shows it through its template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboDetailFragmentTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getSubNewsContent", "{\"ret\":0,\"id\":\"20261215W0POST00\",\"content\":{\"text\":"
                    + "\"<p>First ice on the lake this morning.</p>\"}}");

    @Test
    public void postRowOpensThePost() throws Exception {
        Item item = new Item();
        item.setId("20261215W0POST00");
        item.setArticletype("301");
        item.setTitle("Lake watch");
        item.setChlname("news");

        Activity page = TestServer.openFromList(item);
        assertEquals("com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity", page.getClass().getName());
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> TestServer.html(page) != null));
        String html = TestServer.html(page);
        assertTrue(html, html.contains("class=\"special") && html.contains("First ice on the lake this morning."));
    }
}
