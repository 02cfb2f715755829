package com.tencent.reading.module.webdetails.detail;

import android.app.Activity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.view.TextSizeAdjustDialog;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.system.observer.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/**
 * A text size chosen while an article is open (as the text size dialog applies it) applies to
 * that article: it is shown again in the larger size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class PageFormatterTest {
    @Rule
    public TestServer server = new TestServer()
            .reply("getSubNewsContent", "{\"ret\":0,\"id\":\"20261215A0SIZE00\",\"content\":{\"text\":\"<p>Rain all week.</p>\"}}");

    private static int fontSize(String html) {
        Matcher size = Pattern.compile("body \\{[^}]*font-size: (\\d+)px").matcher(html);
        assertTrue(html, size.find());
        return Integer.parseInt(size.group(1));
    }

    @Test
    public void largerTextAppliesToTheOpenArticle() throws Exception {
        Item item = new Item();
        item.setId("20261215A0SIZE00");
        item.setArticletype("0");
        item.setTitle("Rain in the north");
        item.setChlname("news");
        Activity page = TestServer.openFromList(item);
        assertTrue(TestServer.waitUntil(() -> TestServer.html(page) != null));
        int before = fontSize(TestServer.html(page));

        TextSizeAdjustDialog.applyTextSize(2, SettingManager.getInstance().getSettingInfo(), TextSizeAdjustDialog.class, false);
        assertTrue(TestServer.html(page), TestServer.waitUntil(() -> fontSize(TestServer.html(page)) > before));
        assertTrue(TestServer.html(page).contains("Rain all week."));
    }
}
