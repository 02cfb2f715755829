package com.tencent.reading.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start against the news server stand-in (stubs/newsserver), pointed at by the system property
 * reading.server: the home page's channel bar shows the stand-in's channels and the first
 * channel's list shows its first page of news as rows with their titles, under the search box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ServerStartTest {

    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new NewsServer(new File("stubs/newsserver/data"));
        System.setProperty("reading.server", "http://127.0.0.1:" + server.start(0) + "/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("reading.server");
        server.stop();
    }

    @Test
    public void theHomePageShowsTheServersChannelsAndTheFirstChannelsNews() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<TextView> channels = new ArrayList<>();
        List<String> news = new ArrayList<>();
        // The remote config and the channel list are fetched a few seconds after the start.
        for (int i = 0; i < 600 && (channels.size() != 3 || news.isEmpty()); i++) {
            activity.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            channels.clear();
            ViewGroup bar = activity.findViewById(R.id.channel_bar);
            texts((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0), channels);
            news.clear();
            PullRefreshListView list = currentList(activity);
            for (int row = 0; list != null && row < list.getChildCount(); row++) {
                TextLayoutView title = title(list.getChildAt(row));
                if (title != null) {
                    news.add(title.getLayout().getText().toString());
                    // A title's second line starts where its first does.
                    assertEquals(title.getLayout().getLineLeft(0), title.getLayout().getLineLeft(title.getLayout().getLineCount() - 1), 0);
                }
            }
        }

        List<String> names = new ArrayList<>();
        for (TextView channel : channels) {
            names.add(channel.getText().toString());
            assertNotEquals(0, channel.getCurrentTextColor() >>> 24);
        }
        assertEquals(Arrays.asList("要闻", "科技", "财经"), names);
        // The first rows of the first channel's first page, under the search box.
        assertTrue(news.toString(), news.size() >= 3);
        assertEquals("城市地铁新线今日开通，沿线居民出行更方便", news.get(0));
        assertEquals("春季花展开幕，百种花卉亮相植物园", news.get(1));
        assertTrue(activity.findViewById(R.id.search_btn_layout).getHeight() > 0);
    }

    /** The list of the channel page the pager shows: the page laid out where it is scrolled to. */
    private static PullRefreshListView currentList(SplashActivity activity) {
        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.timeline_list);
            }
        }
        return null;
    }

    /** The row's title laid out with height, if it has one. */
    private static TextLayoutView title(View view) {
        if (view instanceof TextLayoutView) {
            TextLayoutView title = (TextLayoutView) view;
            return title.getLayout() != null && title.getHeight() > 0 ? title : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextLayoutView title = title(((ViewGroup) view).getChildAt(i));
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    private static void texts(ViewGroup group, List<TextView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                out.add((TextView) child);
            } else if (child instanceof ViewGroup) {
                texts((ViewGroup) child, out);
            }
        }
    }
}
