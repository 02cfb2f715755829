package com.tencent.reading.ui.view;

import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertEquals;

/**
 * A pull on a home channel's list asks for newer news and shows it above the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PullHeadViewTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void pullingDownPutsNewerRowsOnTop() throws Exception {
        server.start().reply(NewsServer.items("a", 10));
        PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(server.openHome("kb_news_hot", "要闻"));
        NewsServer.waitForRows(list, 10);
        assertEquals("标题 a0", NewsServer.titles(list).get(0));

        server.reply(NewsServer.item("b0", null, 0));
        list.startPullToRefresh(true, "pull_down");
        NewsServer.waitForRows(list, 11);

        assertEquals("[标题 b0, 标题 a0, 标题 a1]", NewsServer.titles(list).subList(0, 3).toString());
    }

}
