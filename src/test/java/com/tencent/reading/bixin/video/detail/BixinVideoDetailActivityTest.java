package com.tencent.reading.bixin.video.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A small video opened from a history or list plays on the small-video (bixin) detail page, with
 * its title over its cover; the next videos the server sends for the opener's channel follow it in
 * the pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BixinVideoDetailActivityTest {
    @Rule
    public TestServer server = new TestServer().reply("getXspVideos", "{\"ret\":\"0\",\"newslist\":["
            + "{\"id\":\"x1\",\"title\":\"Next small\",\"articletype\":\"404\",\"video_channel\":{\"video\":{\"vid\":\"vx1\"}}},"
            + "{\"id\":\"x2\",\"title\":\"Another small\",\"articletype\":\"404\",\"video_channel\":{\"video\":{\"vid\":\"vx2\"}}}]}");

    @Test
    public void theOpenedSmallVideoShowsAndTheNextOnesFollow() throws Exception {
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

        Activity page = TestServer.start(started);
        ViewPager pager = page.findViewById(R.id.video_view_pager);
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() == 3));
        for (String asked : server.asked("getXspVideos").split("\n")) {
            assertTrue(asked, asked.contains("chlid=kb_video_xiaoshipin"));
        }
        assertFalse(page.isFinishing());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(TestServer.texts(pager.getChildAt(0)), TestServer.texts(pager.getChildAt(0)).contains("Small one\n"));
        View cover = pager.getChildAt(0).findViewById(R.id.discover_video_cover);
        assertTrue(cover.isShown() && cover.getHeight() > cover.getWidth() / 2);

        pager.setCurrentItem(1, false);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(pager).contains("Next small\n")));
    }
}
