package com.tencent.reading.rss.special.younglist.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.rss.special.younglist.adapter.YoungListArticleAdapter;
import com.tencent.reading.rss.special.younglist.adapter.YoungListHistoryAdapter;
import com.tencent.reading.rss.special.younglist.response.YoungListMediaData;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The young list as its row (article type 117) in a home channel of the stand-in opens it: its
 * title on top and the list's news as rows with their titles; scrolled to its end, its second page
 * (by the ids left) and the end of the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RssYoungListActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aYoungListRowOpensTheListWithItsNews() throws Exception {
        Intent open = StandInServer.tapRow("科技", "青年榜：年轻人最爱看的科技新闻");
        assertEquals(RssYoungListActivity.class.getName(), open.getComponent().getClassName());

        int before = server.requests("/getOpNewsList").size();
        Activity young = Robolectric.buildActivity(RssYoungListActivity.class, open).setup().get();
        young.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        TextView title = young.findViewById(R.id.young_list_title);
        assertEquals("青年榜：年轻人最爱看的科技新闻", title.getText().toString());
        NewsServer.waitUntil(() -> young.findViewById(R.id.timeline_list) != null && NewsServer.rows(young.findViewById(R.id.timeline_list)) >= 5);
        PullRefreshListView news = young.findViewById(R.id.timeline_list);
        assertEquals("[家用机器人走进厨房，能洗碗也能备菜, 三款轻薄笔记本横评, 新款折叠屏手机发布，续航提升三成]",
                NewsServer.titles(news, R.id.list_title_text).subList(0, 3).toString());

        // Scrolled to its end, the list adds its second page (the rows of the ids left, the bad
        // one skipped) and ends there, with no more requests.
        TextView foot = news.getFootView().findViewById(R.id.load_more_text);
        NewsServer.waitUntil(() -> {
            news.setSelection(news.getCount() - 1);
            StandInServer.settle(young);
            return NewsServer.rows(news) == 7 && "已经到底了".contentEquals(foot.getText());
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(7, NewsServer.rows(news));
        String shown = TestServer.texts(news);
        assertTrue(shown, shown.contains("周末气温回升，最高可达二十度") && shown.contains("一季度消费数据公布"));
        assertTrue(foot.isShown() && foot.getHeight() > 0);
        assertEquals("已经到底了", foot.getText().toString());
        List<String> asked = server.requests("/getOpNewsList");
        asked = asked.subList(before, asked.size());
        // The page's header asks for the list once, the list for its first screen and then for
        // the ids left, once.
        assertEquals(asked.toString(), 3, asked.size());
        assertTrue(asked.get(2), asked.get(2).contains("page_ids=N299%2CN109%2CN301"));
        View page = young.findViewById(R.id.young_list_pager);
        assertTrue(title.getHeight() > 0 && page.getHeight() > 0);
        assertTrue(asked.get(0).contains("id=Y201") && !asked.get(0).contains("page_ids") && !asked.get(1).contains("page_ids"));
    }

    @Test
    public void aRecycledArticleCardShowsBothTitlesOfItsEntry() {
        YoungListArticleAdapter adapter = new YoungListArticleAdapter(R.layout.item_young_list_article);
        YoungListMediaData entry = new YoungListMediaData();
        entry.newslist = new ArrayList<>();
        View card = adapter.getView(RuntimeEnvironment.getApplication(), null, entry, 0, null);
        for (String title : new String[]{"第一篇", "第二篇"}) {
            Item item = new Item();
            item.setTitle(title);
            entry.newslist.add(item);
            // The same card is rebound: first with no article, then one, then two.
            card = adapter.getView(RuntimeEnvironment.getApplication(), null, entry, 0, card);
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        TextView second = card.findViewById(R.id.young_list_article_second_right_tv);
        assertEquals("第二篇", second.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.young_list_article_bottom_second_rl).getVisibility());
    }

    @Test
    public void aRecycledHistoryCardWithoutPictureOpensNothing() {
        YoungListHistoryAdapter adapter = new YoungListHistoryAdapter(R.layout.item_young_list_history, "Y201");
        Item pictured = new Item();
        pictured.thumbnails_qqnews = new String[]{server.base + "img/old.png"};
        View card = adapter.getView(RuntimeEnvironment.getApplication(), null, pictured, 0, null);
        card = adapter.getView(RuntimeEnvironment.getApplication(), null, new Item(), 1, card);
        assertFalse(card.findViewById(R.id.young_list_histroy_bg).hasOnClickListeners());
    }
}
