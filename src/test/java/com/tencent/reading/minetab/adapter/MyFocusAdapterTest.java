package com.tencent.reading.minetab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.mediacenter.MediaHeartCenterActivity;
import com.tencent.reading.mediacenter.activity.MediaDetailActivity;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.widget.TitleBar;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's 我的关注 block shows a followed media's head and name; a tap opens its page, whose
 * counts read over their names and whose bar shows the head beside 返回 once the page is scrolled up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MyFocusAdapterTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Follows 城市日报, starts the app and taps it in the mine tab's 我的关注: its page, loaded. */
    private static MediaHeartCenterActivity followedMediaPage() throws Exception {
        // Followed before the start: the start's sync brings the server's follow list.
        HttpURLConnection follow = (HttpURLConnection) new URL(System.getProperty("reading.server")
                + "syncSubMediaOperation?op=add&chlids=5001").openConnection();
        assertEquals(200, follow.getResponseCode());
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RssCatListItem media = new RssCatListItem();
        media.setChlid("5001");
        media.setChlname("城市日报");
        for (int i = 0; i < 100 && !RssMediaManager.getInstance().isItemSubscribed(media); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        StandInServer.tapMineTab(home);
        TextView name = null;
        for (int i = 0; i < 100 && (name == null || name.getHeight() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            name = home.findViewById(R.id.mine_tab_better_my_focus_item_text);
        }

        assertEquals("城市日报", name.getText().toString());
        assertTrue(name.getHeight() > 0);
        assertTrue(home.findViewById(R.id.mine_tab_better_my_focus_item_image).getHeight() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((View) name.getParent()).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaHeartCenterActivity.class.getName(), started.getComponent().getClassName());

        MediaHeartCenterActivity page = Robolectric.buildActivity(MediaHeartCenterActivity.class, started).setup().get();
        NewsServer.waitUntil(() -> {
            StandInServer.settle(page);
            return ((TextView) page.findViewById(R.id.cover_name)).getText().toString().equals("城市日报");
        });
        return page;
    }

    @Test
    public void theMatrixCardOfTheMediaPageListsItsClusterWithFollow() throws Exception {
        MediaHeartCenterActivity page = followedMediaPage();
        TextView card = page.findViewById(R.id.media_recommend_title);
        assertTrue(TestServer.waitUntil(() -> card.isShown() && card.getHeight() > 0));
        assertEquals("矩阵", card.getText().toString());
        String cluster = TestServer.texts(page.findViewById(R.id.content_rcv));
        assertTrue(cluster, cluster.contains("科技前沿") && cluster.contains("运动场") && !cluster.contains("财经观察"));
        page.findViewById(R.id.uninterest_img).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = TestServer.start(started);
        View root = detail.getWindow().getDecorView();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(root).contains("运动场")));
        String shown = TestServer.texts(root);
        assertTrue(shown, shown.contains("矩阵\n") && shown.contains("科技前沿\n") && !shown.contains("财经观察"));
        // Each row's button art carries its word 关注.
        ImageView follow = root.findViewById(R.id.my_sub_media_unsubscribe_iv).findViewById(R.id.subscribe_btn_img);
        assertTrue(follow.isShown() && follow.getHeight() > 0);
        assertEquals(R.drawable.unsubscribe, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theMineTabShowsTheFollowedMedia() throws Exception {
        MediaHeartCenterActivity page = followedMediaPage();
        // The counts read each number (12000 fans as 1.2 and its 万) over its name, no line before 粉丝.
        View fans = page.findViewById(R.id.cover_fans_count);
        ImageView unit = fans.findViewById(R.id.extra_count_unit);
        NewsServer.waitUntil(() -> unit.getDrawable() != null);
        assertEquals("1.2\n粉丝\n0\n获赞\n0\n浏览\n", TestServer.texts(page.findViewById(R.id.cover_counts_container)));
        assertTrue(unit.isShown() && unit.getWidth() > 0 && fans.findViewById(R.id.extra_divider) == null);
        View scroll = page.findViewById(R.id.scrollLinearLayout);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 1000, 0));
        for (int y = 980; y > 0; y -= 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 0, 0));
        StandInServer.settle(page);

        // Scrolled up, the bar shows the media's head beside 返回.
        TitleBar bar = page.findViewById(R.id.media_center_title_bar);
        View head = bar.getSecondContainer().getChildAt(0);
        assertTrue(head.isShown() && head.getWidth() > 0);
        assertTrue(TestServer.texts(head).contains("城市日报"));
        int[] back = new int[2];
        int[] shown = new int[2];
        bar.getLeftBtn().getLocationOnScreen(back);
        head.getLocationOnScreen(shown);
        assertTrue("head at " + shown[0] + ", 返回 up to " + (back[0] + bar.getLeftBtn().getWidth()), shown[0] >= back[0] + bar.getLeftBtn().getWidth());
    }
}
