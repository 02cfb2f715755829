package com.tencent.reading.video.controllerview.readinjoyvideo.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The immersive page's player controls: after the player fails (no video engine) the cover shows
 * its play button; play hands the video to the player again, full screen turns the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ReadinjoyVideoControllerViewTest {

    @Test
    public void thePlayAndFullScreenButtonsReachThePlayer() throws Exception {
        Item item = new Item();
        item.setId("a200");
        item.setTitle("Immersive one");
        item.setArticletype("4");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = "v200";
        item.setVideo_channel(channel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImmersiveVideoActivity.class);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
        intent.putExtra("JUMP_TO_IMMERSIVE", true);
        ImmersiveVideoActivity page = Robolectric.buildActivity(ImmersiveVideoActivity.class, intent).setup().get();

        View play = page.findViewById(R.id.normal_cover_play_lav);
        assertTrue(TestServer.waitUntil(() -> play.isShown()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(play.getWidth() > 0 && play.getHeight() > 0);
        assertTrue(page.findViewById(R.id.normal_cover_bg).getHeight() > 0);

        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertTrue(TestServer.waitUntil(() -> play.isShown()));
        assertTrue(!page.findViewById(R.id.normal_loading_pb).isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        page.findViewById(R.id.normal_bottombar_fullscreen_ib).performClick();
        assertTrue(TestServer.waitUntil(() -> page.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
    }
}
