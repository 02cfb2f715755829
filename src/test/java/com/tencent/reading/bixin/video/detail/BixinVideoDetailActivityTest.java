package com.tencent.reading.bixin.video.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.bixin.video.diversion.weishi.WeVideoConfig;
import com.tencent.reading.bixin.video.diversion.weishi.WeiShiDiversionView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.videotab.VideoPages;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A small video (type 116) tapped in the video tab plays on the small-video (bixin) detail page,
 * against the news server stand-in: its title over its cover, then the next videos the server
 * sends for the opener's channel, page after page, an ad among them, none of them the opened one
 * again; opened from a news list, the channel's videos alone, to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BixinVideoDetailActivityTest {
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
    public void theOpenedSmallVideoShowsAndTheNextOnesFollowWithoutIt() throws Exception {
        SplashActivity home = VideoPages.home();
        Intent tapped = VideoPages.tap(home, VideoPages.videoChannel(home, 1, "kb_video_funny"), "小视频：仓鼠吃瓜子");
        assertEquals(BixinVideoDetailActivity.class.getName(), tapped.getComponent().getClassName());

        Activity page = TestServer.start(tapped);
        ViewPager pager = page.findViewById(R.id.video_view_pager);
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() > 1));
        assertFalse(page.isFinishing());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(TestServer.texts(shown(pager)), TestServer.texts(shown(pager)).contains("小视频：仓鼠吃瓜子\n"));
        View cover = shown(pager).findViewById(R.id.discover_video_cover);
        assertTrue(cover.isShown() && cover.getHeight() > cover.getWidth() / 2);

        // The channel's next videos follow, their next page asked near the end, an ad among them
        // with its title; the page's item is the video swiped to; the opened one is not among them.
        List<String> titles = new ArrayList<>();
        for (int next = 1; next < 7; next++) {
            int swiped = next;
            assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() > swiped));
            pager.setCurrentItem(next, false);
            assertTrue(TestServer.waitUntil(() -> title(shown(pager)).length() > 0 && !titles.contains(title(shown(pager)))));
            titles.add(title(shown(pager)));
            assertEquals(titles.get(next - 1), ((BixinVideoDetailActivity) page).getmItem().getTitle());
        }
        assertEquals("[喜剧短剧 第1集, 小视频：金鱼认主人, 小猫学会了开门, 狗狗第一次见到雪, 广告：宠物零食新品试吃, 鹦鹉模仿手机铃声]", titles.toString());
        assertTrue(server.requests("/getXspVideos").toString(), server.requests("/getXspVideos").stream().anyMatch(r -> r.contains("page=1")));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSmallVideoOfANewsListPagesThroughItsChannelsVideosToTheEnd() throws Exception {
        // The news channel holds text rows too: only its videos are paged, the opened one first.
        Activity page = TestServer.start(StandInServer.tapRow("财经", "小视频：硬币叠成的高塔"));
        ViewPager pager = page.findViewById(R.id.video_view_pager);
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() == 3));
        List<String> titles = new ArrayList<>();
        for (int next = 0; next < pager.getAdapter().getCount(); next++) {
            pager.setCurrentItem(next, false);
            assertTrue(titles.toString(), TestServer.waitUntil(() -> title(shown(pager)).length() > 0 && !titles.contains(title(shown(pager)))));
            titles.add(title(shown(pager)));
            View cover = shown(pager).findViewById(R.id.discover_video_cover);
            assertTrue(cover.isShown() && cover.getHeight() > cover.getWidth() / 2);
        }
        assertEquals("[小视频：硬币叠成的高塔, 小视频：一分钟学会记账, 直播：财经早班车]", titles.toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSmallVideosTagOpensTheVideosCarryingIt() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "小视频：硬币叠成的高塔"));
        ViewPager pager = page.findViewById(R.id.video_view_pager);
        assertTrue(TestServer.waitUntil(() -> title(shown(pager)).length() > 0));
        View tag = shown(pager).findViewById(R.id.tag_ll);
        assertTrue(tag.isShown() && tag.getHeight() > 0);
        assertEquals("生活小技巧\n", TestServer.texts(tag));
        tag.performClick();
        Activity tagged = TestServer.start(shadowOf(page).getNextStartedActivity());
        assertEquals("com.tencent.reading.bixin.detail.SvDetailActivity", tagged.getClass().getName());
        ViewPager videos = tagged.findViewById(R.id.video_view_pager);
        assertTrue(TestServer.waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2 && title(shown(videos)).length() > 0));
        assertEquals("小视频：硬币叠成的高塔", title(shown(videos)));
        assertTrue(shown(videos).findViewById(R.id.discover_video_cover).getHeight() > 0);
        videos.setCurrentItem(1, false);
        assertTrue(TestServer.waitUntil(() -> "小视频：一分钟学会记账".equals(title(shown(videos)))));

        // The swipe asks for the tag's next page, which brings none: both videos stay, the second shown.
        assertTrue(TestServer.waitUntil(() -> server.requests("/getSubNewsChlidInterest").stream().anyMatch(r -> r.contains("page=1"))));
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            assertEquals(2, videos.getAdapter().getCount());
            assertEquals("小视频：一分钟学会记账", title(shown(videos)));
        }
    }

    @Test
    public void commentSlidesUpTheShownSmallVideosComments() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "小视频：硬币叠成的高塔"));
        ViewPager pager = page.findViewById(R.id.video_view_pager);
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() > 1 && title(shown(pager)).length() > 0));
        VideoPages.pause();
        shown(pager).findViewById(R.id.discover_video_comment_iv).performClick();
        View panel = page.findViewById(R.id.bixin_comment_ll);
        assertTrue(TestServer.waitUntil(() -> panel.isShown() && TestServer.texts(panel).contains("第九十九枚最紧张")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = page.getWindow().getDecorView();
        VideoPages.draw(root);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        assertTrue(at[1] > root.getHeight() / 5 && at[1] + panel.getHeight() >= root.getHeight());

        // Back closes the panel, the page stays; the next video's 评论 lists its own comments.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(panel.isShown());
        assertFalse(page.isFinishing());
        pager.setCurrentItem(1, false);
        assertTrue(TestServer.waitUntil(() -> "小视频：一分钟学会记账".equals(title(shown(pager)))));
        VideoPages.pause();
        shown(pager).findViewById(R.id.discover_video_comment_iv).performClick();
        assertTrue(TestServer.waitUntil(() -> panel.isShown() && TestServer.texts(panel).contains("坚持记了一个月，真有用")));
        assertFalse(TestServer.texts(panel).contains("第九十九枚最紧张"));
    }

    @Test
    public void likeCountsTheShownSmallVideoAndShareOpensTheShareSheet() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "小视频：硬币叠成的高塔"));
        ViewPager pager = page.findViewById(R.id.video_view_pager);
        assertTrue(TestServer.waitUntil(() -> title(shown(pager)).length() > 0));
        // The pager may bind its page again when a later answer comes: each look is at the page shown.
        assertEquals("", likeCount(pager));

        // 点赞 likes it (the server told), a second tap takes the like back.
        VideoPages.pause();
        likeIcon(pager).performClick();
        assertTrue(TestServer.waitUntil(() -> server.requests("/reportInterest").stream().anyMatch(r -> r.contains("id=N312") && r.contains("isCancel=0"))));
        assertEquals("1", likeCount(pager));
        assertTrue(TestServer.waitUntil(() -> likeIcon(pager).getProgress() > 0.9f));
        VideoPages.pause();
        likeIcon(pager).performClick();
        assertTrue(TestServer.waitUntil(() -> server.requests("/reportInterest").stream().anyMatch(r -> r.contains("id=N312") && r.contains("isCancel=1"))));
        assertEquals("", likeCount(pager));
        assertEquals(0f, likeIcon(pager).getProgress(), 0f);

        // 分享 stands in the right column and opens the share sheet.
        View share = shown(pager).findViewById(R.id.discover_video_share_iv);
        assertTrue(share.isShown() && share.getHeight() > 0);
        VideoPages.pause();
        share.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(TestServer.texts(sheet.getWindow().getDecorView()).contains("复制链接"));
    }

    @Test
    public void anInstalledWeishiGivesTheWeishiOfferTheInstalledState() throws Exception {
        PackageInfo weishi = new PackageInfo();
        weishi.packageName = "com.tencent.weishi";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weishi);
        Item item = new Item();
        item.weVideoConfig = new WeVideoConfig();
        item.weVideoConfig.setId("weishi");
        item.weVideoConfig.weVideoFlag = 1;
        new WeiShiDiversionView(RuntimeEnvironment.getApplication()).setData(item);
        assertTrue(TestServer.waitUntil(() -> item.weVideoConfig.curState == 3));
    }

    private static LottieAnimationView likeIcon(ViewPager pager) {
        return shown(pager).findViewById(R.id.discover_video_like_iv);
    }

    private static String likeCount(ViewPager pager) {
        return ((TextView) shown(pager).findViewById(R.id.discover_video_like_num)).getText().toString();
    }

    private static String title(View page) {
        TextView title = page.findViewById(R.id.discover_video_title);
        return title == null || !title.isShown() ? "" : title.getText().toString();
    }

    /** The pager's page on screen. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return pager;
    }
}
