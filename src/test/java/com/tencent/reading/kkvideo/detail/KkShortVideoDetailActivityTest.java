package com.tencent.reading.kkvideo.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.player.CoverView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A video tapped in a channel list opens its detail page: the video under its cover, its title and
 * the related videos the server sends; play reaches the player, whose failure shows as a tip and
 * leaves the play button to try again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class KkShortVideoDetailActivityTest {
    @Rule
    public TestServer server = new TestServer().reply("getSubNewsContent", "{\"ret\":0,\"kankaninfo\":{"
            + "\"videoInfo\":{\"id\":\"v100\",\"title\":\"The video\"},"
            + "\"recVideos\":[{\"id\":\"v1\",\"title\":\"Next up\"},{\"id\":\"v9\",\"title\":\"Gone\"}]},\"newslist\":["
            + "{\"id\":\"r1\",\"title\":\"Related one\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"v1\"}}},"
            + "{\"id\":\"r2\",\"title\":\"Related two\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"v2\"}}}]}");

    static Item videoItem(String id, String vid, String title) {
        Item item = new Item();
        item.setId(id);
        item.setTitle(title);
        item.setArticletype("4");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = vid;
        item.setVideo_channel(channel);
        return item;
    }

    @Test
    public void aVideoFromAListShowsItsTitleCoverAndRelatedVideosAndPlays() throws Exception {
        Intent tapped = TestServer.tapInList(videoItem("a100", "v100", "The video"));
        assertEquals(KkShortVideoDetailActivity.class.getName(), tapped.getComponent().getClassName());
        Activity page = TestServer.start(tapped);
        View root = page.getWindow().getDecorView();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(root).contains("Next up")));
        assertTrue(server.asked("getSubNewsContent"), server.asked("getSubNewsContent").contains("vid=v100"));

        String shown = TestServer.texts(root);
        assertTrue(shown, shown.contains("The video\n"));
        // Only the recommendation matched in the list is shown; it carries its own title.
        assertTrue(shown, !shown.contains("Gone") && !shown.contains("Related two"));
        CoverView cover = TestServer.find(root, CoverView.class);
        assertTrue(cover.isShown() && cover.getHeight() > cover.getWidth() / 2);

        TestServer.playButton(cover).performClick();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        CharSequence tip = TestServer.find(ShadowToast.getLatestToast().getView(), TextView.class).getText();
        assertTrue(String.valueOf(tip), tip.toString().contains("无法播放"));
        // After the failure the cover's play button is there to try again.
        assertTrue(TestServer.playButton(cover).isShown());
    }
}
