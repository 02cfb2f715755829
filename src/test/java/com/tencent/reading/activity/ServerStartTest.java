package com.tencent.reading.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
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
 * channel's list holds its first page of news (its rows are laid out 0 px high until the list
 * layout is mended).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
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
            ListAdapter adapter = list == null ? null : list.getAdapter();
            for (int row = 0; adapter != null && row < adapter.getCount(); row++) {
                if (adapter.getItem(row) instanceof Cell && ((Cell<?>) adapter.getItem(row)).getData() instanceof Item) {
                    news.add(((Item) ((Cell<?>) adapter.getItem(row)).getData()).getTitle());
                }
            }
        }

        List<String> names = new ArrayList<>();
        for (TextView channel : channels) {
            names.add(channel.getText().toString());
            assertNotEquals(0, channel.getCurrentTextColor() >>> 24);
        }
        assertEquals(Arrays.asList("要闻", "科技", "财经"), names);
        // The first page of the first channel, its first five articles; a load more adds the last four.
        assertTrue(news.toString(), news.size() == 5 || news.size() == 9);
        assertEquals("城市地铁新线今日开通，沿线居民出行更方便", news.get(0));
        assertEquals("专题：城市更新这一年", news.get(4));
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
