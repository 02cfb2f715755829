package com.tencent.reading.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.live.NewLiveVideoDetailActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.player.CoverView;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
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

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A live row tapped in a channel list opens the live page, against the news server stand-in: its
 * title over the app's player, which shows the row's picture as its cover and plays the row's
 * video, its failure shown as a tip; the row's description under the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveVideoActivityTest {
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
    public void aLiveRowPlaysUnderItsTitleOverItsDescription() throws Exception {
        Intent tapped = StandInServer.tapRow("财经", "直播：财经早班车");
        assertEquals(NewLiveVideoDetailActivity.class.getName(), tapped.getComponent().getClassName());

        Activity page = TestServer.start(tapped);
        assertTrue(TestServer.texts(page.getWindow().getDecorView()).contains("直播：财经早班车\n"));
        NewPlayerVideoView player = TestServer.find(page.getWindow().getDecorView(), NewPlayerVideoView.class);
        assertTrue(player.isShown() && player.getHeight() > player.getWidth() / 2);
        // The cover's picture shows beside the play button in its middle.
        ImageView cover = TestServer.find(TestServer.find(player, CoverView.class), ImageView.class);
        int colour = BitmapFactory.decodeStream(new URL(server.base + "img/live1.png").openStream()).getPixel(0, 0);
        assertTrue(TestServer.waitUntil(() -> VideoPages.picture(cover) != null));
        assertEquals(colour, VideoPages.shownAt(cover, cover.getWidth() / 4, cover.getHeight() / 2));
        TextView desc = page.findViewById(R.id.live_detail_desc);
        assertEquals("每天早上七点，带你看当天的市场。", desc.getText().toString());
        int[] under = new int[2];
        int[] at = new int[2];
        player.getLocationInWindow(at);
        desc.getLocationInWindow(under);
        assertTrue(desc.isShown() && desc.getHeight() > 0 && under[1] >= at[1] + player.getHeight());
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        CharSequence tip = TestServer.find(ShadowToast.getLatestToast().getView(), TextView.class).getText();
        assertTrue(String.valueOf(tip), tip.toString().contains("无法播放"));
    }
}
