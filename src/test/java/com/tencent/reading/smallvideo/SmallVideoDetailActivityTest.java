package com.tencent.reading.smallvideo;

import android.content.Intent;
import android.os.Parcelable;

import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.system.GuideDoneApplication;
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
import static org.junit.Assert.assertFalse;

/** A small video tapped in a special (topic) card opens the small-video page at the tapped entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SmallVideoDetailActivityTest {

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

    private BixinVideoFragment open(int index) {
        Item card = video("card");
        card.setSpecialListItems(new Item[]{video("e0"), video("e1")});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoDetailActivity.class);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) card);
        intent.putExtra("com.tencent_news_detail_chlid", "kb_video_xiaoshipin");
        intent.putExtra("com.tencent_news_list_item", index);
        SmallVideoDetailActivity page = Robolectric.buildActivity(SmallVideoDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        return (BixinVideoFragment) page.getSupportFragmentManager().findFragmentById(R.id.bixin_video_detail_root);
    }

    @Test
    public void opensAtTheTappedEntryOfTheCard() {
        assertEquals("e1", open(1).getCurrentItem().getId());
    }

    @Test
    public void anIndexPastTheCardFallsBackToTheCardItself() {
        assertEquals("card", open(2).getCurrentItem().getId());
    }
}
