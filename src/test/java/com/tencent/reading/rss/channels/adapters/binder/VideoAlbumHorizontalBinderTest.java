package com.tencent.reading.rss.channels.adapters.binder;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A video album card, reused for another album, shows that album's play count and duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VideoAlbumHorizontalBinderTest {

    @Test
    public void aCardReusedFromAnAlbumWithNoCountsShowsTheNextAlbumsCountAndDuration() {
        VideoAlbumHorizontalBinder binder = binder();
        binder.bindItem(album(0, ""), 0);
        binder.bindItem(album(1200, "03:20"), 1);

        View card = binder.getItemView();
        assertEquals(View.VISIBLE, card.findViewById(R.id.playcount_duration_layout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.play_count).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.duration).getVisibility());
    }

    @Test
    public void aCardReusedFromAnAlbumWithOnlyADurationShowsTheNextAlbumsCount() {
        VideoAlbumHorizontalBinder binder = binder();
        binder.bindItem(album(0, "03:20"), 0);
        binder.bindItem(album(1200, ""), 1);

        assertEquals(View.VISIBLE, binder.getItemView().findViewById(R.id.play_count).getVisibility());
    }

    private static VideoAlbumHorizontalBinder binder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAlbumHorizontalBinder binder = new VideoAlbumHorizontalBinder(activity);
        binder.bindView(null, null, new LinearLayout(activity));
        return binder;
    }

    private static Item album(int playCount, String duration) {
        Item item = new Item();
        item.setId("album" + playCount);
        item.setTitle("专辑");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.playcount = playCount;
        channel.video.duration = duration;
        item.setVideo_channel(channel);
        return item;
    }
}
