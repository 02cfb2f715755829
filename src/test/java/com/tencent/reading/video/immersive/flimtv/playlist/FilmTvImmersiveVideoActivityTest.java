package com.tencent.reading.video.immersive.flimtv.playlist;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A film or TV episode item (type 38) plays on the film/TV immersive page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class FilmTvImmersiveVideoActivityTest {

    @Test
    public void filmTvPageShowsItsImmersiveVideoFragment() {
        Item item = new Item();
        item.setId("ft1");
        item.setTitle("Episode one");
        item.setArticletype("38");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = "vft1";
        item.setVideo_channel(channel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmTvImmersiveVideoActivity.class);
        intent.putExtra("com.tencent.reading.detail", (Parcelable) item);

        FilmTvImmersiveVideoActivity page = Robolectric.buildActivity(FilmTvImmersiveVideoActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        Fragment shown = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(shown), shown instanceof FilmTvImmersiveVideoFragment);
    }
}
