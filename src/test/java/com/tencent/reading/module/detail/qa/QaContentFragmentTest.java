package com.tencent.reading.module.detail.qa;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * A question row (article type 88) of a channel list opens the question page, which shows the
 * question through its template and lists the answers under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QaContentFragmentTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getSubNewsContent", "{\"ret\":0,\"id\":\"20261215Q0QA0000\",\"content\":{\"text\":"
                    + "\"<p>Which trains still run in the snow?</p>\"}}")
            .reply("getQQNewsComment", "{\"ret\":\"0\",\"commentId\":\"c9\",\"commentTotalNew\":1,"
                    + "\"newList\":[[{\"replyId\":\"r9\",\"commentid\":\"c9\",\"nick\":\"Lin\","
                    + "\"replyContent\":\"The night trains do.\",\"pubTime\":\"1797300000\",\"commentType\":1}]]}");

    @Test
    public void questionRowOpensTheQuestionWithItsAnswers() throws Exception {
        Item item = new Item();
        item.setId("20261215Q0QA0000");
        item.setArticletype("88");
        item.setTitle("Trains in the snow");
        item.setChlname("news");

        Activity page = TestServer.openFromList(item);
        assertEquals("com.tencent.thinker.bizmodule.qa.QaContentActivity", page.getClass().getName());
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> TestServer.html(page) != null));
        String html = TestServer.html(page);
        assertTrue(TestServer.texts(page.getWindow().getDecorView()).contains("Trains in the snow"));
        assertTrue(html, html.contains("Which trains still run in the snow?"));

        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        DetailListView answers = TestServer.find(page.getWindow().getDecorView(), DetailListView.class);
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> TestServer.texts(answers).contains("The night trains do.")));
        assertTrue(TestServer.texts(answers), TestServer.texts(answers).contains("Lin"));
    }
}
