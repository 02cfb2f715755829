package com.tencent.reading.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.reading.live.NewLiveVideoDetailActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A live item tapped in a channel list opens the live page: its title over the app's player, which
 * plays the item's video and shows the player's failure as a tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LiveVideoActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aLiveItemPlaysUnderItsTitle() throws Exception {
        Item item = new Item();
        item.setId("l1");
        item.setTitle("Live match");
        item.setArticletype("110");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = "lv1";
        item.setVideo_channel(channel);
        Intent tapped = TestServer.tapInList(item);
        assertEquals(NewLiveVideoDetailActivity.class.getName(), tapped.getComponent().getClassName());

        Activity page = TestServer.start(tapped);
        assertTrue(TestServer.texts(page.getWindow().getDecorView()).contains("Live match\n"));
        NewPlayerVideoView player = TestServer.find(page.getWindow().getDecorView(), NewPlayerVideoView.class);
        assertTrue(player.isShown() && player.getHeight() > player.getWidth() / 2);
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        CharSequence tip = TestServer.find(ShadowToast.getLatestToast().getView(), TextView.class).getText();
        assertTrue(String.valueOf(tip), tip.toString().contains("无法播放"));
    }
}
