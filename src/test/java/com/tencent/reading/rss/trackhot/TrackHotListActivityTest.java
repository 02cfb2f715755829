package com.tencent.reading.rss.trackhot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The track-hot list as the home search box's hot button opens it against the stand-in: the day's
 * hot news as rows with their titles, the most commented first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TrackHotListActivityTest {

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
    public void theSearchBoxHotButtonOpensTheHotNews() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        home.findViewById(R.id.track_hot_container_fl).performClick();
        Intent open = NewsServer.nextPage(home);
        assertEquals(TrackHotListActivity.class.getName(), open.getComponent().getClassName());

        Activity hot = Robolectric.buildActivity(TrackHotListActivity.class, open).setup().get();
        hot.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        NewsServer.waitUntil(() -> TestServer.find(hot.findViewById(R.id.track_hot_list_content), ListView.class) != null
                && NewsServer.titles(TestServer.find(hot.findViewById(R.id.track_hot_list_content), ListView.class), R.id.list_title_text).size() > 2);
        ListView list = TestServer.find(hot.findViewById(R.id.track_hot_list_content), ListView.class);
        List<String> titles = NewsServer.titles(list, R.id.list_title_text);
        assertEquals("[城市地铁新线今日开通，沿线居民出行更方便, 新款折叠屏手机发布，续航提升三成]", titles.subList(0, 2).toString());
        assertTrue(list.getHeight() > 0);
        assertEquals(1, server.requests("/getHotNews").size());
    }
}
