package com.tencent.reading.module.rad.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.model.AdExtraInfo;
import com.tencent.reading.module.rad.imax.RadImaxVideoActivity;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.videoalbum.FloatVideoContainer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a video ad opens its video page: the video on top, the ad's page below it, 返回 readable
 * on the title bar; from the start against the news server stand-in (stubs/newsserver), the video
 * ad row of a channel does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadVideoActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity tapVideoAd(int videoFolding, Class<?> expectedPage) throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Item ad = new Item();
        ad.setId("ad_video");
        ad.setArticletype("30");
        ad.setTitle("视频广告");
        ad.linkUrl = "https://ad.example/video";
        ad.video_channel = new PhotoGalleryInfo();
        ad.video_channel.video = new VideoInfo();
        ad.video_channel.video.vid = "v100";
        ad.video_channel.video.available = true;
        ad.extraInfo = new AdExtraInfo();
        ad.extraInfo.videoFolding = videoFolding;
        RadUtils.openRadDetail(feed, ad, "news_recommend", 0, null, false, false, false);
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(expectedPage.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(expectedPage.asSubclass(Activity.class), started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(FloatVideoContainer.VIDEO_HEIGHT, page.findViewById(R.id.ad_video_float_container).getHeight());
        assertEquals("视频广告", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        return page;
    }

    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.rad_web_view)).getLastLoadedUrl();
    }

    @Test
    public void theVideoAdRowOfAChannelOpensTheVideoPage() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ListView list = com.tencent.reading.rss.channels.NewsServer.openChannel(home, "财经");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The row is looked up as the list shows it at the tap: the list may lay out its rows
        // anew while the start goes on, and a row looked up before would no longer be in it. The
        // start asks for the location permission (an intent without a page), which is not the
        // tap's.
        View row = com.tencent.reading.rss.channels.NewsServer.rowWith(list, "理财小课堂：一分钟看懂基金定投");
        shadowOf(home).clearNextStartedActivities();
        // The app's guard against fast taps keeps the last tap's time, which a test before may
        // have set later than this test's clock.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        list.performItemClick(row, list.getPositionForView(row), 0);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RadVideoActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(RadVideoActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(FloatVideoContainer.VIDEO_HEIGHT, page.findViewById(R.id.ad_video_float_container).getHeight());
        assertEquals("理财小课堂：一分钟看懂基金定投", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertTrue(loadedUrl(page), loadedUrl(page).endsWith("/a/N305"));
        assertBackReads(page);
    }

    @Test
    public void theImaxAdRowOpensThePageWithItsButtons() throws Exception {
        Intent started = StandInServer.tapRow("财经", "全屏看车展：新能源车型抢先看");
        assertEquals(RadImaxVideoActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(RadImaxVideoActivity.class, started).setup().get();
        StandInServer.settle(page);
        int[] buttons = {R.id.close_btn, R.id.share_btn, R.id.mute_btn};
        String[] words = {"关闭", "分享", "静音"};
        for (int i = 0; i < buttons.length; i++) {
            ImageView button = page.findViewById(buttons[i]);
            assertTrue(words[i], button.isShown() && button.getWidth() > 0 && button.getHeight() > 0 && button.getDrawable() != null);
            assertEquals(words[i], button.getContentDescription().toString());
        }
        page.findViewById(R.id.close_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }

    /** 返回 reads on the title bar: its words stand out from the bar drawn behind them. */
    private static void assertBackReads(Activity page) {
        TitleBar bar = page.findViewById(R.id.rad_title_bar);
        TextView back = bar.getLeftBtn();
        assertEquals("返回", back.getText().toString());
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        View v = page.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        int[] at = new int[2];
        back.getLocationInWindow(at);
        int behind = shot.getPixel(at[0] + 1, at[1] + 1);
        int words = back.getCurrentTextColor();
        assertTrue(Integer.toHexString(words) + " on " + Integer.toHexString(behind),
                Math.abs(luminance(words) - luminance(behind)) > 0.4);
    }

    private static double luminance(int colour) {
        return (0.299 * Color.red(colour) + 0.587 * Color.green(colour) + 0.114 * Color.blue(colour)) / 255;
    }

    @Test
    public void foldingVideoAdOpensThePageThatScrollsOverTheVideo() throws Exception {
        Activity page = tapVideoAd(1, RadVideoCollapseActivityOld.class);
        assertEquals("https://ad.example/video", loadedUrl(page));
        assertTrue(page.findViewById(R.id.rad_detail_scroll_view).getHeight() > FloatVideoContainer.VIDEO_HEIGHT);
        assertBackReads(page);
    }
}
