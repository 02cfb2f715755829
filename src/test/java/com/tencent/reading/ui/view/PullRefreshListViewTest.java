package com.tencent.reading.ui.view;

import android.widget.TextView;

import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Scrolling a home channel's list to its end loads the next page under the rows shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PullRefreshListViewTest {

    /**
     * Every first load gets the first page (the page may ask twice), a load more after it the next;
     * on 财经 that next page is the last.
     */
    private final NewsServer server = new NewsServer() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            List<String> params = Arrays.asList(request.getBody().clone().readUtf8().split("&"));
            if (params.contains("chlid=kb_news_finance") && params.contains("cookie=a9")) {
                super.dispatch(request);
                return new MockResponse().setBody(NewsServer.page(NewsServer.items("f", 2)).replace("{", "{\"isOver\":1,"));
            }
            if (!params.contains("chlid=kb_news_hot") && !params.contains("chlid=kb_news_finance")) {
                return super.dispatch(request);
            }
            if (params.contains("firstLoad=1")) {
                reply(NewsServer.items("a", 10));
            } else if (params.contains("firstLoad=0") && params.contains("cookie=a9")) {
                reply(NewsServer.items("c", 2));
            }
            return super.dispatch(request);
        }
    };

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(server.start().openHome("kb_news_hot", "要闻"));
        NewsServer.waitForRows(list, 10);
        assertTrue(NewsServer.titles(list).size() < 10);

        list.setSelection(list.getAdapter().getCount() - 1);
        NewsServer.waitForRows(list, 12);
        list.setSelection(list.getAdapter().getCount() - 1);
        NewsServer.waitUntil(() -> NewsServer.titles(list).contains("标题 c1"));

        List<String> shown = NewsServer.titles(list);
        assertEquals("[标题 c0, 标题 c1]", shown.subList(shown.size() - 2, shown.size()).toString());
        // One loading bar at the end, though the channel page sets its list up a second time.
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void afterTheLastPageTheListAsksForNoMore() throws Exception {
        PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(server.start().openHome("kb_news_finance", "财经"));
        NewsServer.waitForRows(list, 10);
        list.setSelection(list.getAdapter().getCount() - 1);
        NewsServer.waitForRows(list, 12);
        int requests = server.requests("/getQQNewsUnreadList").size();

        TextView foot = list.getFootView().findViewById(R.id.load_more_text);
        NewsServer.waitUntil(() -> "已经到底了".contentEquals(foot.getText()));
        list.setSelection(list.getAdapter().getCount() - 1);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertEquals(requests, server.requests("/getQQNewsUnreadList").size());
        assertEquals("已经到底了", foot.getText().toString());
        assertTrue(foot.isShown() && foot.getHeight() > 0);
    }
}
