package com.tencent.reading.kkvideo.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.player.CoverView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A video card tapped in the video tab opens its detail page, against the news server stand-in:
 * the video under its cover, its title and the related videos the server sends, each with its
 * title and its duration badge, light on the badge; the account's name beside its picture; the
 * title lies just under the cover, with no empty band; play reaches the player, whose failure
 * shows as a tip and leaves the play button to try again, the loading spinner gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KkShortVideoDetailActivityTest {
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
    public void aVideoFromTheVideoTabShowsItsTitleCoverAndRelatedVideosAndPlays() throws Exception {
        SplashActivity home = VideoPages.home();
        Intent tapped = VideoPages.tap(home, VideoPages.videoChannel(home, 0, "kb_video_news"), "航拍：雪后的古城墙");
        assertEquals(KkShortVideoDetailActivity.class.getName(), tapped.getComponent().getClassName());
        Activity page = TestServer.start(tapped);
        View root = page.getWindow().getDecorView();
        // The stand-in sends the channel's other videos as related to this one.
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(root).contains("跑步前的五个热身动作\n")));

        String shown = TestServer.texts(root);
        assertTrue(shown, shown.contains("航拍：雪后的古城墙\n"));
        assertTrue(shown, shown.contains("三分钟学会手机拍夜景\n") && shown.indexOf("三分钟") < shown.indexOf("跑步前"));
        CoverView cover = TestServer.find(root, CoverView.class);
        ProgressBar spinner = TestServer.find(cover, ProgressBar.class);
        assertTrue(cover.isShown() && cover.getHeight() > cover.getWidth() / 2);
        assertFalse(spinner.isShown());
        View title = NewsServer.shown(root, "航拍：雪后的古城墙");
        assertTrue(top(title) - (top(cover) + cover.getHeight()) < title.getHeight());
        // The video's account: its name beside its round picture.
        View icon = root.findViewById(R.id.media_card_icon);
        TextView name = root.findViewById(R.id.media_card_name);
        assertTrue(TestServer.waitUntil(() -> name.isShown() && name.getWidth() > 0));
        assertEquals("城市日报", name.getText().toString());
        assertTrue(icon.isShown() && icon.getWidth() > 0 && left(name) >= left(icon) + icon.getWidth()
                && top(name) < top(icon) + icon.getHeight() && top(icon) < top(name) + name.getHeight());
        TextView badge = NewsServer.shown(root, "03:00").findViewById(R.id.tips_text);
        View flag = (View) badge.getParent().getParent();
        assertTrue(badge.isShown() && flag.getBackground() != null);
        int back = VideoPages.shownAt(flag, 2, flag.getHeight() / 2);
        assertTrue(Integer.toHexString(back), brightness(badge.getCurrentTextColor()) - brightness(back) > 0x60);

        TestServer.playButton(cover).performClick();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        CharSequence tip = TestServer.find(ShadowToast.getLatestToast().getView(), TextView.class).getText();
        assertTrue(String.valueOf(tip), tip.toString().contains("无法播放"));
        // After the failure the cover's play button is there to try again, with no spinner.
        assertTrue(TestServer.playButton(cover).isShown());
        assertFalse(spinner.isShown());
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int brightness(int colour) {
        return (Color.red(colour) + Color.green(colour) + Color.blue(colour)) / 3;
    }
}
