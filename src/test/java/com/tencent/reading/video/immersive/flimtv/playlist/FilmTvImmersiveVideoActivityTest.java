package com.tencent.reading.video.immersive.flimtv.playlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.BossReporter;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.videotab.VideoPages;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A film or TV episode (type 38) tapped in the video tab plays on the film/TV immersive page,
 * against the news server stand-in: the tapped episode first in its playlist, the videos the
 * server sends for it after it; the page is dark, the episode's white title under the video reads
 * on it, whole on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmTvImmersiveVideoActivityTest {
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
    public void theTappedEpisodePlaysFirstInItsPlaylist() throws Exception {
        SplashActivity home = VideoPages.home();
        Intent tapped = VideoPages.tap(home, VideoPages.videoChannel(home, 1, "kb_video_funny"), "喜剧短剧 第1集");
        assertEquals(FilmTvImmersiveVideoActivity.class.getName(), tapped.getComponent().getClassName());

        Activity page = TestServer.start(tapped);
        assertFalse(page.isFinishing());
        Fragment shown = ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(shown), shown instanceof FilmTvImmersiveVideoFragment);
        RecyclerView playlist = page.findViewById(R.id.fragment_base_immersive_video_rv);
        assertTrue(TestServer.waitUntil(() -> playlist.getAdapter().getItemCount() > 1));
        // The first open's guide tells over the page what a swipe does; a touch takes it away.
        View guide = page.findViewById(R.id.filmtv_guide_view);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(guide).equals("上滑观看下一集\n")));
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(guide.isShown());
        assertTrue(TestServer.texts(playlist), TestServer.texts(playlist).startsWith("趣味视频\n喜剧短剧 第1集\n"));
        View video = page.findViewById(R.id.item_immersive_video_view);
        TextView title = page.findViewById(R.id.readinjoy_bottomcard_detail_tv);
        assertTrue(brightness(VideoPages.shownAt(video, video.getWidth() / 2, -video.getHeight() / 2)) < 0x30);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        int[] at = new int[2];
        title.getLocationInWindow(at);
        assertTrue(title.isShown() && at[1] + title.getHeight() <= page.getWindow().getDecorView().getHeight());
        assertTrue(brightness(VideoPages.shownAt(title, title.getWidth() - 2, title.getHeight() / 2)) < 0x30);

        playlist.scrollToPosition(1);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(playlist).startsWith("趣味视频\n小视频：仓鼠吃瓜子\n")));
    }

    /**
     * 选集 on an episode of a playlist with categories: one tap shows, from half the screen down, the
     * categories as tabs over the shown category's episodes (title, picture, duration); a card's tap
     * hides the list and plays that episode, whose page shows 选集 again, for the next card too; the
     * close hides the list again.
     */
    @Test
    public void selectionShowsTheCategoriesAndPlaysTheTappedEpisode() throws Exception {
        SplashActivity home = VideoPages.home();
        FragmentActivity page = (FragmentActivity) TestServer.start(VideoPages.tap(home,
                VideoPages.videoChannel(home, 0, "kb_video_news"), "剧集：江城故事 第3集"));
        RecyclerView playlist = page.findViewById(R.id.fragment_base_immersive_video_rv);
        TextView select = page.findViewById(R.id.show_film_tv_btn);
        assertTrue(TestServer.waitUntil(() -> select.isShown() && select.getHeight() > 0));
        assertEquals("选集", select.getText().toString());
        select.performClick();

        assertTrue(TestServer.waitUntil(() -> page.findViewById(R.id.content_vp) != null));
        View list = page.findViewById(R.id.content_vp);
        assertTrue(TestServer.waitUntil(() -> list.isShown() && TestServer.texts(list).contains("江城故事 第4集")));
        // The third category has a blank name: its tab shows nothing.
        assertEquals("选集\n正片\n花絮\n", TestServer.texts(page.findViewById(R.id.titlebar_placeholder))
                + TestServer.texts(page.findViewById(R.id.tablayout)));
        assertTrue(TestServer.texts(list), TestServer.texts(list).startsWith("43:05\n江城故事 第1集\n41:30\n江城故事 第2集\n"));
        View close = page.findViewById(R.id.close_ic);
        assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
        // The list's tabs start at half the screen, its title bar just above them.
        int[] tabs = new int[2];
        page.findViewById(R.id.tablayout).getLocationOnScreen(tabs);
        assertEquals(DisplayUtils.getScreenHeight() / 2, tabs[1]);

        View card = (View) TestServer.find(list, RecyclerView.class).getChildAt(0).findViewById(R.id.root);
        server.assertShows("jc1", card.findViewById(R.id.cover_aiv));
        card.performClick();
        assertTrue(TestServer.waitUntil(() -> !list.isShown()
                && TestServer.texts(playlist).startsWith("选集\n趣味视频\n江城故事 第1集\n")));

        shownSelect(playlist).performClick();
        assertTrue(TestServer.waitUntil(list::isShown));
        TestServer.find(list, RecyclerView.class).getChildAt(1).findViewById(R.id.root).performClick();
        assertTrue(TestServer.waitUntil(() -> !list.isShown()
                && TestServer.texts(playlist).startsWith("选集\n趣味视频\n江城故事 第2集\n")));
        shownSelect(playlist).performClick();
        assertTrue(TestServer.waitUntil(list::isShown));
        close.performClick();
        assertTrue(TestServer.waitUntil(() -> !list.isShown()));
    }

    /** An episode chosen in 选集 with more episodes after it does not tell that it is the last one. */
    @Test
    public void anEpisodeWithMoreAfterItShowsNoEndToast() throws Exception {
        SplashActivity home = VideoPages.home();
        FragmentActivity page = (FragmentActivity) TestServer.start(VideoPages.tap(home,
                VideoPages.videoChannel(home, 0, "kb_video_news"), "剧集：江城故事 第3集"));
        RecyclerView playlist = page.findViewById(R.id.fragment_base_immersive_video_rv);
        View list = openSelection(page);

        TestServer.find(list, RecyclerView.class).getChildAt(0).findViewById(R.id.root).performClick();
        assertTrue(TestServer.waitUntil(() -> !list.isShown()
                && TestServer.texts(playlist).startsWith("选集\n趣味视频\n江城故事 第1集\n")));
        assertFalse(ShadowToast.getTextOfLatestToast(), "已经是最后一集了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A category tapped in 选集's tabs shows its episodes and is reported once. */
    @Test
    public void aTappedCategoryIsReportedOnce() throws Exception {
        SplashActivity home = VideoPages.home();
        FragmentActivity page = (FragmentActivity) TestServer.start(VideoPages.tap(home,
                VideoPages.videoChannel(home, 0, "kb_video_news"), "剧集：江城故事 第3集"));
        View list = openSelection(page);

        List<String> reported = new CopyOnWriteArrayList<>();
        BossReporter.ReporterDelegate app = BossReporter.delegate;
        BossReporter.setDelegate(new BossReporter.ReporterDelegate() {
            public boolean isLoggedIn() { return app.isLoggedIn(); }
            public String getUin() { return app.getUin(); }
            public String getGuid() { return app.getGuid(); }
            public String getQimei() { return app.getQimei(); }
            public String getSessionId() { return app.getSessionId(); }
            public long getTimeMillis() { return app.getTimeMillis(); }
            public void report(String subTable, Properties data, boolean important) {
                // The tab's report names its position.
                if ("popup_bottom".equals(data.get("area")) && "{\"id\":\"1\"}".equals(String.valueOf(data.get("element_info")))) {
                    reported.add(data.get("element_type") + " " + data.get("element_info"));
                }
                app.report(subTable, data, important);
            }
        });
        try {
            ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(0);
            tabs.getChildAt(1).performClick();
            assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("江城故事 花絮：片场探班")));
            assertEquals(reported.toString(), 1, reported.size());
        } finally {
            BossReporter.setDelegate(app);
        }
    }

    /** Taps 选集 and returns its list once it shows the episodes. */
    private static View openSelection(FragmentActivity page) throws Exception {
        TextView select = page.findViewById(R.id.show_film_tv_btn);
        assertTrue(TestServer.waitUntil(() -> select.isShown() && select.getHeight() > 0));
        select.performClick();
        assertTrue(TestServer.waitUntil(() -> page.findViewById(R.id.content_vp) != null));
        View list = page.findViewById(R.id.content_vp);
        assertTrue(TestServer.waitUntil(() -> list.isShown() && TestServer.texts(list).contains("江城故事 第4集")));
        return list;
    }

    /** The 选集 button of the playlist's page on screen. */
    private static View shownSelect(RecyclerView playlist) {
        for (int i = 0; i < playlist.getChildCount(); i++) {
            if (playlist.getChildAt(i).getTop() == 0) {
                return playlist.getChildAt(i).findViewById(R.id.show_film_tv_btn);
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static int brightness(int colour) {
        return (Color.red(colour) + Color.green(colour) + Color.blue(colour)) / 3;
    }
}
