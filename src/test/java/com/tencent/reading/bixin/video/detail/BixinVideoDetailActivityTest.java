package com.tencent.reading.bixin.video.detail;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A small video opened from a history or list plays on the small-video (bixin) detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class BixinVideoDetailActivityTest {

    @Test
    public void openingASmallVideoShowsItsDetailPage() {
        Item item = new Item();
        item.setId("s300");
        item.setTitle("Small one");
        item.setArticletype("404");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = "sv300";
        item.setVideo_channel(channel);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailLauncher.open(from, item, "kb_video_xiaoshipin", "history", true).start();
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(BixinVideoDetailActivity.class.getName(), started.getComponent().getClassName());

        BixinVideoDetailActivity page = Robolectric.buildActivity(BixinVideoDetailActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        BixinVideoFragment videos = (BixinVideoFragment) page.getSupportFragmentManager().findFragmentByTag("svde");
        assertTrue(videos.isAdded());
        assertEquals("s300", videos.getCurrentItem().getId());
    }
}
