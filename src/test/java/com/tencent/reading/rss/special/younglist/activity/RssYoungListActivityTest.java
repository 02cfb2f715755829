package com.tencent.reading.rss.special.younglist.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The young list as a home row of article type 117 opens it: its title on top and the list's
 * news as rows with their titles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RssYoungListActivityTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aYoungListRowOpensTheListWithItsNews() throws Exception {
        server.start().reply("{\"id\":\"y1\",\"title\":\"青年榜\",\"articletype\":\"117\"}");
        server.replyTo("/getOpNewsList", "{\"ret\":0,\"pagesize\":20,\"newslist\":[" + String.join(",", NewsServer.items("n", 2)) + "]}");
        SplashActivity home = server.openHome("kb_news_hot", "要闻");
        ListView list = NewsServer.currentList(home);
        NewsServer.waitForRows(list, 1);
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(RssYoungListActivity.class.getName(), open.getComponent().getClassName());

        Activity young = Robolectric.buildActivity(RssYoungListActivity.class, open).setup().get();
        young.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        TextView title = young.findViewById(R.id.young_list_title);
        assertEquals("青年榜", title.getText().toString());
        NewsServer.waitUntil(() -> NewsServer.titles(young.findViewById(R.id.timeline_list), R.id.list_title_text).size() == 2);
        assertEquals("[标题 n0, 标题 n1]", NewsServer.titles(young.findViewById(R.id.timeline_list), R.id.list_title_text).toString());
        View page = young.findViewById(R.id.young_list_pager);
        assertTrue(title.getHeight() > 0 && page.getHeight() > 0);
        assertTrue(server.requests("/getOpNewsList").get(0).contains("id=y1"));
    }
}
