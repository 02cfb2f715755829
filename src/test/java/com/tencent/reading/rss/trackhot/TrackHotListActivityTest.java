package com.tencent.reading.rss.trackhot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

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


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The track-hot list as the home search box's hot button opens it: the day's hot news as rows
 * with their titles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TrackHotListActivityTest {

    private final NewsServer server = new NewsServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theSearchBoxHotButtonOpensTheHotNews() throws Exception {
        server.start().replyTo("/getHotNews", "{\"idlist\":[{\"date\":1700000000,\"ids\":[{\"id\":\"h0\"},{\"id\":\"h1\"}],\"newslist\":["
                + String.join(",", NewsServer.items("h", 2)) + "]}]}");
        SplashActivity home = server.openHome("kb_news_hot", "要闻");
        home.findViewById(R.id.track_hot_container_fl).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TrackHotListActivity.class.getName(), open.getComponent().getClassName());

        Activity hot = Robolectric.buildActivity(TrackHotListActivity.class, open).setup().get();
        hot.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        NewsServer.waitUntil(() -> findList(hot) != null && NewsServer.titles(findList(hot), R.id.list_title_text).size() == 2);
        assertEquals("[标题 h0, 标题 h1]", NewsServer.titles(findList(hot), R.id.list_title_text).toString());
        assertTrue(findList(hot).getHeight() > 0);
    }

    private static ListView findList(Activity hot) {
        View content = hot.findViewById(R.id.track_hot_list_content);
        return content instanceof android.view.ViewGroup ? find((android.view.ViewGroup) content) : null;
    }

    private static ListView find(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof android.view.ViewGroup && find((android.view.ViewGroup) child) != null) {
                return find((android.view.ViewGroup) child);
            }
        }
        return null;
    }
}
