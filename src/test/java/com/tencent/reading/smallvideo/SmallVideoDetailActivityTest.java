package com.tencent.reading.smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.videotab.VideoPages;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A small video tapped in a special (topic) card opens the small-video page at the tapped entry;
 * one tapped in the video tab (type 405, against the news server stand-in) shows its account's
 * name beside the subscribe button, over its title; one tapped in a news list opens the same page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SmallVideoDetailActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Item video(String id) {
        Item item = new Item();
        item.setId(id);
        item.setArticletype("405");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = "v" + id;
        item.setVideo_channel(channel);
        return item;
    }

    private BixinVideoFragment open(int index) throws InterruptedException {
        Item card = video("card");
        card.setSpecialListItems(new Item[]{video("e0"), video("e1")});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoDetailActivity.class);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) card);
        intent.putExtra("com.tencent_news_detail_chlid", "kb_video_xiaoshipin");
        intent.putExtra("com.tencent_news_list_item", index);
        int asked = server.requests("/getXspVideos").size();
        SmallVideoDetailActivity page = Robolectric.buildActivity(SmallVideoDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        nextVideosShown(asked);
        return (BixinVideoFragment) page.getSupportFragmentManager().findFragmentById(R.id.bixin_video_detail_root);
    }

    @Test
    public void opensAtTheTappedEntryOfTheCard() throws Exception {
        assertEquals("e1", open(1).getCurrentItem().getId());
    }

    @Test
    public void anIndexPastTheCardFallsBackToTheCardItself() throws Exception {
        assertEquals("card", open(2).getCurrentItem().getId());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSmallVideoFromTheVideoTabShowsItsAccountBesideTheSubscribeButton() throws Exception {
        SplashActivity home = VideoPages.home();
        Intent tapped = VideoPages.tap(home, VideoPages.videoChannel(home, 1, "kb_video_funny"), "小视频：金鱼认主人");
        assertEquals(SmallVideoDetailActivity.class.getName(), tapped.getComponent().getClassName());

        int asked = server.requests("/getXspVideos").size();
        Activity page = TestServer.start(tapped);
        View media = page.findViewById(R.id.discover_video_media);
        TextView name = media.findViewById(R.id.user_name);
        View subscribe = media.findViewById(R.id.discover_video_media_subscribe_iv);
        View title = page.findViewById(R.id.discover_video_title);
        assertTrue(TestServer.waitUntil(() -> name.isShown() && subscribe.isShown() && name.getWidth() > 0));
        assertEquals("趣味视频", name.getText().toString());
        assertEquals("小视频：金鱼认主人", ((TextView) title).getText().toString());
        assertFalse(Rect.intersects(shown(name), shown(subscribe)));
        // The account row lies just over the title.
        assertTrue(shown(media).bottom <= shown(title).top && shown(title).top - shown(media).bottom < media.getHeight());
        nextVideosShown(asked);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSmallVideoRowInANewsListOpensTheSmallVideoPage() throws Exception {
        Intent tapped = StandInServer.tapRow("财经", "小视频：一分钟学会记账");
        assertEquals(SmallVideoDetailActivity.class.getName(), tapped.getComponent().getClassName());

        int asked = server.requests("/getXspVideos").size();
        Activity page = TestServer.start(tapped);
        TextView title = page.findViewById(R.id.discover_video_title);
        View cover = page.findViewById(R.id.discover_video_cover);
        assertTrue(TestServer.waitUntil(() -> title.isShown() && "小视频：一分钟学会记账".contentEquals(title.getText())));
        assertTrue(cover.isShown() && cover.getHeight() > cover.getWidth() / 2);
        nextVideosShown(asked);
    }

    /**
     * The page asks for the channel's next videos as it opens; their reply is shown before the
     * next test, whose start would otherwise run it on this page's views.
     */
    private static void nextVideosShown(int asked) throws InterruptedException {
        assertTrue(TestServer.waitUntil(() -> server.requests("/getXspVideos").size() > asked));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    private static Rect shown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
