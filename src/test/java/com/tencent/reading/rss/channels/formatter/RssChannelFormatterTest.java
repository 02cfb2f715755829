package com.tencent.reading.rss.channels.formatter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.rss.channels.view.TwoImageView;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A home channel's list against the news server stand-in: a short list ends with its only page, a
 * pull asks for the top again (after coming back to the channel too: the new row above the rows
 * read), a channel reloaded on coming back with only its first page read shows each row once, a
 * row shows its pictures and its tag's icon, a row's dislike button opens the reasons, a picked
 * reason is reported and the row leaves the list (the others stay, no empty view over them); a
 * two-picture row and an answer row show their own cells.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RssChannelFormatterTest {

    private static StandInServer server;

    /**
     * 要闻's next pages: answered (0), refused (1), or held (2): then its first page is answered once
     * its next page is asked for and answerNow is set, and the next page right after it.
     */
    private static volatile int footerMode;
    private static volatile boolean footerRefused;
    private static volatile boolean firstPageAsked;
    private static volatile boolean footerAsked;
    private static volatile boolean answerNow;
    private static volatile boolean firstPageAnswered;
    private static volatile boolean nextPageAnswered;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = exchange.getRequestBody().readAllBytes();
                exchange.setStreams(new ByteArrayInputStream(body), null);
                String request = new String(body, StandardCharsets.UTF_8);
                boolean footer = request.contains("searchActivityBeer=refresh_footer");
                if (footerMode == 0 || !request.contains("chlid=kb_news_hot") || !footer && !request.contains("searchActivityBeer=refresh_init")) {
                    super.handle(exchange);
                } else if (footerMode == 1) {
                    if (footer) {
                        exchange.sendResponseHeaders(503, -1);
                        exchange.close();
                        footerRefused = true;
                    } else {
                        super.handle(exchange);
                    }
                } else {
                    footerAsked |= footer;
                    firstPageAsked |= !footer;
                    new Thread(() -> {
                        try {
                            for (int i = 0; i < 400 && !(footer ? firstPageAnswered : footerAsked && answerNow); i++) {
                                Thread.sleep(50);
                            }
                            Thread.sleep(footer ? 300 : 0);
                            super.handle(exchange);
                            firstPageAnswered |= !footer;
                            nextPageAnswered |= footer;
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }).start();
                }
            }
        };
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aShortListEndsWithItsOnlyPage() throws Exception {
        ActivityController<SplashActivity> controller = StandInServer.openHome();
        SplashActivity home = controller.get();
        StandInServer.addChannel(controller, "体育");
        PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(home);
        TextView foot = list.getFootView().findViewById(R.id.load_more_text);
        NewsServer.waitUntil(() -> NewsServer.rows(list) == 2 && "已经到底了".contentEquals(foot.getText()));

        String shown = TestServer.texts(list);
        assertTrue(shown, shown.startsWith("城市马拉松报名开启，名额两万个\n") && shown.contains("\n女排联赛决赛今晚开打\n"));
        assertEquals(2, NewsServer.rows(list));
        assertEquals("已经到底了", foot.getText().toString());
        assertTrue(foot.isShown() && foot.getHeight() > 0);
        assertTrue(server.requests("/getQQNewsUnreadList").stream().noneMatch(r -> r.contains("chlid=kb_news_sports") && r.contains("firstLoad=0")));
    }

    @Test
    public void aPullAsksForTheTopAndShowsItsRows() throws Exception {
        PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(StandInServer.openHome().get());
        NewsServer.waitForRows(list, 9);
        int asked = hotRequests().size();

        list.startPullToRefresh(true, "pull_down");
        NewsServer.waitUntil(() -> hotRequests().size() > asked && list.getState() != 3);

        String pull = hotRequests().get(asked);
        assertTrue(pull, pull.contains("chlid=kb_news_hot") && pull.contains("firstLoad=0") && pull.contains("flag=0"));
        assertEquals(9, NewsServer.rows(list));
        assertTrue(TestServer.texts(list), TestServer.texts(list).startsWith("城市地铁新线今日开通，沿线居民出行更方便\n城市日报\n3评论\n春季花展开幕"));
    }

    @Test
    public void aPullAfterComingBackShowsTheNewRowAboveTheRowsRead() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        PullRefreshListView read = (PullRefreshListView) NewsServer.currentList(home);
        TextView readFoot = read.getFootView().findViewById(R.id.load_more_text);
        NewsServer.waitUntil(() -> {
            read.setSelection(read.getCount() - 1);
            return NewsServer.rows(read) == 9 && "已经到底了".contentEquals(readFoot.getText());
        });
        StandInServer.tapChannel(home, "财经");
        server.publish("{\"id\": \"N100\", \"channel\": \"kb_news_hot\", \"media\": \"5001\", \"articletype\": \"0\", "
                + "\"time\": \"2026-03-02 10:00\", \"title\": \"江边新桥合龙，年底通车\"}");
        try {
            // Back on 要闻 the page is built again and reloads the channel once its cache is read. A
            // phone reads it within the 10 ms before the bar checks the channel (a check that takes
            // the reload's place), so the looper runs only once the reload has reached the server.
            int asked = server.requests("/getQQNewsUnreadList").size();
            StandInServer.barChannel(home, "要闻").performClick();
            for (int i = 0; i < 100 && server.requests("/getQQNewsUnreadList").stream().skip(asked).noneMatch(r -> r.contains("chlid=kb_news_hot")); i++) {
                Thread.sleep(50);
            }
            PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(home);
            NewsServer.waitForRows(list, 10);
            StandInServer.settle(home);
            int reloaded = hotRequests().size();

            list.startPullToRefresh(true, "pull_down");
            NewsServer.waitUntil(() -> hotRequests().size() > reloaded && list.getState() != 3);
            StandInServer.settle(home);

            // The new row on top, then the rows read, down to the list's end.
            assertEquals(10, NewsServer.rows(list));
            String shown = TestServer.texts(list);
            assertTrue(shown, shown.startsWith("江边新桥合龙，年底通车\n城市日报\n城市地铁新线今日开通，沿线居民出行更方便\n"));
            TextView foot = list.getFootView().findViewById(R.id.load_more_text);
            NewsServer.waitUntil(() -> {
                list.setSelection(list.getCount() - 1);
                return "已经到底了".contentEquals(foot.getText());
            });
            assertEquals(10, NewsServer.rows(list));
            assertTrue(TestServer.texts(list), TestServer.texts(list).contains("\n周末气温回升，最高可达二十度\n城市日报\n已经到底了\n"));
        } finally {
            server.withdraw("N100");
        }
    }

    @Test
    public void aChannelReloadedOnComingBackShowsEachRowOnceWhenItsFirstPageIsShownBeforeTheNextPagesAnswer() throws Exception {
        footerMode = 1;
        SplashActivity home = StandInServer.openHome().get();
        NewsServer.waitUntil(() -> NewsServer.rows(NewsServer.currentList(home)) >= 5 && footerRefused);
        StandInServer.tapChannel(home, "财经");
        server.publish("{\"id\": \"N150\", \"channel\": \"kb_news_hot\", \"media\": \"5001\", \"articletype\": \"0\", "
                + "\"time\": \"2026-03-02 10:00\", \"title\": \"江边新桥合龙，年底通车\"}");
        try {
            // Back on 要闻 with only its first page read: the cached rows ask for the next page before
            // the reload's first page is answered, and that answer comes right after the first
            // page's. As in the test above, the looper runs only once the reload has reached the
            // server.
            footerMode = 2;
            StandInServer.barChannel(home, "要闻").performClick();
            for (int i = 0; i < 100 && !firstPageAsked; i++) {
                Thread.sleep(50);
            }
            PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(home);
            NewsServer.waitUntil(() -> {
                StandInServer.settle(home);
                return footerAsked;
            });
            // The looper stands still until both answers have come, the first page's first.
            answerNow = true;
            for (int i = 0; i < 200 && !nextPageAnswered; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(500);
            TextView foot = list.getFootView().findViewById(R.id.load_more_text);
            NewsServer.waitUntil(() -> {
                StandInServer.settle(home);
                list.setSelection(list.getCount() - 1);
                return "已经到底了".contentEquals(foot.getText());
            });
            assertTrue(foot.isShown() && foot.getHeight() > 0);
            assertEquals("[江边新桥合龙，年底通车, 城市地铁新线今日开通，沿线居民出行更方便, 春季花展开幕，百种花卉亮相植物园, 老街改造完成，三条步行街重新开放, "
                    + "组图：清晨的江边公园, 专题：城市更新这一年, 问答：新线开通后公交线路会调整吗？, 春季理财讲座免费报名, "
                    + "小程序：每日天气与出行提醒, 周末气温回升，最高可达二十度]", SubscriptionChannelFormatterTest.allTitles(list).toString());
        } finally {
            footerMode = 0;
            server.withdraw("N150");
        }
    }

    @Test
    public void aRowShowsItsPicturesAndItsTagsIcon() throws Exception {
        ListView list = NewsServer.currentList(StandInServer.openHome().get());
        NewsServer.waitForRows(list, 3);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestServer.texts(list.getChildAt(i)).startsWith("老街改造完成，三条步行街重新开放\n热门\n")) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(TestServer.texts(list), row);
        ViewGroup pictures = row.findViewById(R.id.image_three_image_view_binder);
        for (int i = 0; i < 3; i++) {
            server.assertShows("street" + (i + 1), TestServer.find(pictures.getChildAt(i), ImageLoaderView.class));
        }
        server.assertShows("hot", row.findViewById(R.id.tag1_icon));
    }

    @Test
    public void aDislikedRowIsReportedAndLeavesTheList() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        PullRefreshListView list = (PullRefreshListView) NewsServer.currentList(home);
        NewsServer.waitForRows(list, 5);
        assertEquals("城市地铁新线今日开通，沿线居民出行更方便", NewsServer.titles(list).get(0));

        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        View dislike = row.findViewById(R.id.list_dislike);
        assertTrue(dislike.isShown() && dislike.getWidth() > 0 && dislike.getHeight() > 0);
        dislike.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NewsServer.waitUntil(() -> TestServer.find(dialog.getWindow().getDecorView(), RecyclerView.class).getChildCount() == 3);
        RecyclerView reasons = TestServer.find(dialog.getWindow().getDecorView(), RecyclerView.class);
        assertEquals("不感兴趣\n看过了\n不想看：城市日报\n", TestServer.texts(reasons));
        for (int i = 0; i < reasons.getChildCount(); i++) {
            assertTrue(reasons.getChildAt(i).getHeight() > 0 && reasons.getChildAt(i).getBottom() <= reasons.getHeight());
        }
        reasons.getChildAt(1).performClick();
        NewsServer.waitUntil(() -> !TestServer.texts(list).contains("城市地铁新线今日开通") && !server.requests("/reportInterest").isEmpty());

        StandInServer.settle(home);
        assertFalse(dialog.isShowing());
        // The other rows stay, with no empty view over them.
        assertTrue(TestServer.texts(list), TestServer.texts(list).startsWith("春季花展开幕，百种花卉亮相植物园"));
        assertTrue(NewsServer.rows(list) >= 4 && list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).getHeight() > 0);
        assertNull(NewsServer.shown(home.getWindow().getDecorView(), "暂无感兴趣的内容"));
        List<String> report = server.requests("/reportInterest");
        assertTrue(report.toString(), report.size() == 1 && report.get(0).contains("chlid=N101") && report.get(0).contains("action=dislike")
                && report.get(0).contains("%E7%9C%8B%E8%BF%87%E4%BA%86") && report.get(0).endsWith(" 200"));
    }

    @Test
    public void twoPictureAndAnswerRowsShowTheirLayouts() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        StandInServer.tapChannel(home, "科技");
        ListView list = NewsServer.currentList(home);
        // The rows come on the channel's second page, loaded when the list is scrolled to its end.
        NewsServer.waitUntil(() -> {
            list.setSelection(list.getCount() - 1);
            return NewsServer.rows(list) >= 9;
        });

        // The two-picture row shows its pictures side by side under its title.
        TwoImageView pictures = NewsServer.rowWith(list, "两代扫地机器人对比").findViewById(R.id.two_photo_item_images);
        assertTrue(pictures != null && pictures.isShown());
        assertTrue(pictures.leftImage.getHeight() > 0 && pictures.leftImage.getTop() == pictures.rightImage.getTop());
        assertTrue(pictures.rightImage.getLeft() >= pictures.leftImage.getRight());
        // The answer row shows the answerer and the answer under the question.
        View answer = NewsServer.rowWith(list, "智能手表值得买吗？");
        TextView subtitle = answer.findViewById(R.id.subtitle);
        assertTrue(subtitle != null && subtitle.isShown() && subtitle.getHeight() > 0);
        assertEquals("科技前沿回答:看需求，常运动的人很实用", subtitle.getText().toString());
    }

    /**
     * 要闻's list requests but its next pages, which its end may ask for around a pull; the pages
     * beside it may ask for theirs meanwhile.
     */
    private static List<String> hotRequests() {
        List<String> asked = server.requests("/getQQNewsUnreadList");
        asked.removeIf(request -> !request.contains("chlid=kb_news_hot") || request.contains("searchActivityBeer=refresh_footer"));
        return asked;
    }
}
