package com.tencent.reading.ui.view;

import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Scrolling a home channel's list to its end loads the next page under the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PullRefreshListViewTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        server.start().reply(NewsServer.items("a", 10));
        server.reply(NewsServer.items("c", 2));
        PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(server.openHome("kb_news_hot", "要闻"));
        NewsServer.waitForRows(list, 10);
        assertTrue(NewsServer.titles(list).size() < 10);

        list.setSelection(list.getAdapter().getCount() - 1);
        NewsServer.waitForRows(list, 12);
        list.setSelection(list.getAdapter().getCount() - 1);
        NewsServer.waitUntil(() -> NewsServer.titles(list).contains("标题 c1"));

        List<String> shown = NewsServer.titles(list);
        assertEquals("[标题 c0, 标题 c1]", shown.subList(shown.size() - 2, shown.size()).toString());
        assertTrue(server.requests("/getQQNewsUnreadList").get(1).contains("firstLoad=0"));
        // One loading bar at the end, though the channel page sets its list up a second time.
        assertEquals(1, list.getFooterViewsCount());
    }

}
