package com.tencent.reading.video.immersive.view;

import android.app.Activity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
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

/** The next video's tip card, against the news server stand-in: it shows the video's cover picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NextVideoTipViewTest {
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
    public void theTipShowsTheNextVideosCover() throws Exception {
        Item item = new Item();
        item.setTitle("下一个");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.bigimg = server.base + "img/next1.png";
        channel.video.playUrl = server.base + "video/next1.mp4";
        item.setVideo_channel(channel);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NextVideoTipView tip = new NextVideoTipView(page);
        page.setContentView(tip);

        tip.setData(item);

        server.assertShows("next1", tip.findViewById(R.id.video_next_tip_iv));
    }
}
