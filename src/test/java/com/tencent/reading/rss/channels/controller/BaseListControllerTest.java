package com.tencent.reading.rss.channels.controller;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.tencent.reading.rss.channels.NewsServer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A home channel's list as its controller loads it: a failed reply shows the error view and a tap
 * on it loads again, an empty reply shows the empty view, and a tap on a row opens its article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BaseListControllerTest {

    /** Each test opens its own channel, so lists and caches kept per channel never carry over. */
    private static int opened;

    private final NewsServer server = new NewsServer();
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private PullRefreshListView open() {
        activity = server.openHome("kb_news_list" + (++opened), "要闻");
        return (PullRefreshListView) NewsServer.currentList(activity);
    }

    private PullRefreshListView open(int rows) throws InterruptedException {
        PullRefreshListView list = open();
        NewsServer.waitForRows(list, rows);
        return list;
    }

    /** The page's overlay with this id, once it is shown. */
    private static View shownOverlay(ListView list, int id) throws InterruptedException {
        ViewGroup page = (ViewGroup) list.getParent();
        NewsServer.waitUntil(() -> page.findViewById(id) != null && page.findViewById(id).isShown()
                && page.findViewById(id).getHeight() > 0);
        View overlay = page.findViewById(id);
        assertTrue(overlay.isShown() && overlay.getHeight() > 0);
        return overlay;
    }

    @Test
    public void aFailedReplyShowsTheErrorViewAndATapLoadsAgain() throws Exception {
        server.failing = true;
        PullRefreshListView list = open();
        View error = shownOverlay(list, R.id.error_layout);
        assertEquals("加载失败，点击重试", ((TextView) error.findViewById(R.id.tips)).getText().toString());
        // The page's check after opening loads once more (refresh_auto); it fails too before the
        // server is mended, so that the queued page goes to the tap's load.
        NewsServer.waitUntil(() -> server.requests("/getQQNewsUnreadList").stream().anyMatch(r -> r.contains("searchActivityBeer=refresh_auto")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        server.failing = false;
        server.reply(NewsServer.items("a", 2));
        error.performClick();
        NewsServer.waitForRows(list, 2);

        assertTrue(!error.isShown() && list.isShown());
        assertEquals("[标题 a0, 标题 a1]", NewsServer.titles(list).toString());
    }

    @Test
    public void anEmptyReplyShowsTheEmptyView() throws Exception {
        View empty = shownOverlay(open(), R.id.empty_layout);

        assertEquals("暂无内容", ((TextView) empty.findViewById(R.id.tips)).getText().toString());
    }

    @Test
    public void tappingARowOpensItsArticle() throws Exception {
        server.reply(NewsServer.items("a", 2));
        PullRefreshListView list = open(2);
        int position = list.getHeaderViewsCount() + 1;
        View row = list.getChildAt(position - list.getFirstVisiblePosition());

        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("com.tencent.reading.detail.id"));
    }
}
