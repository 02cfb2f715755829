package com.tencent.reading.bixin.detail;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.bixin.video.detail.VideoDetailLauncher;
import com.tencent.reading.kkvideo.model.KkTag;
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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tag tapped on the small-video page opens the tag's page, which plays the tag's videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SvDetailActivityTest {
    @Rule
    public TestServer server = new TestServer().reply("getSubNewsChlidInterest", "{\"ret\":0,\"newslist\":["
            + "{\"id\":\"g1\",\"title\":\"Tagged one\",\"articletype\":\"404\",\"video_channel\":{\"video\":{\"vid\":\"vg1\"}}},"
            + "{\"id\":\"g2\",\"title\":\"Tagged two\",\"articletype\":\"404\",\"video_channel\":{\"video\":{\"vid\":\"vg2\"}}}]}");

    @Test
    public void aTappedTagOpensItsVideos() throws Exception {
        Item item = new Item();
        item.setId("s300");
        item.setTitle("Small one");
        item.setArticletype("404");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = "sv300";
        item.setVideo_channel(channel);
        KkTag tag = new KkTag();
        tag.setId("t1");
        tag.setName("猫咪");
        item.ctag_list = new ArrayList<>();
        item.ctag_list.add(tag);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailLauncher.open(from, item, "kb_video_xiaoshipin", "history", true).start();
        Activity smallVideo = TestServer.start(Shadows.shadowOf(from).getNextStartedActivity());

        smallVideo.findViewById(R.id.tag_ll).performClick();
        Intent opened = Shadows.shadowOf(smallVideo).getNextStartedActivity();
        assertEquals(SvDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity tagPage = TestServer.start(opened);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(tagPage.getWindow().getDecorView()).contains("Tagged one\n")));
    }
}
