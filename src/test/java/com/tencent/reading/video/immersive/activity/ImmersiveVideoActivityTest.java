package com.tencent.reading.video.immersive.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A video opened with the immersive flag plays on the immersive page: one full-screen page per video,
 * its cover's play button over the video and below it a card with the title, then the like and
 * comment bar, then the progress, none over another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ImmersiveVideoActivityTest {

    @Test
    public void immersivePageShowsTheOpenedVideo() {
        Item item = new Item();
        item.setId("a200");
        item.setTitle("Immersive one");
        item.setArticletype("4");
        PhotoGalleryInfo channel = new PhotoGalleryInfo();
        channel.video = new VideoInfo();
        channel.video.vid = "v200";
        item.setVideo_channel(channel);
        Intent started = new Intent(RuntimeEnvironment.getApplication(), ImmersiveVideoActivity.class);
        started.putExtra("com.tencent.reading.detail", (Parcelable) item);
        started.putExtra("com.tencent_news_detail_chlid", "kb_video_news");
        started.putExtra("JUMP_TO_IMMERSIVE", true);

        ImmersiveVideoActivity page = Robolectric.buildActivity(ImmersiveVideoActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertTrue(String.valueOf(page.contentFragment), page.contentFragment instanceof ImmersiveVideoFragment);
        assertTrue(page.contentFragment.isAdded());
        RecyclerView pages = page.findViewById(R.id.fragment_base_immersive_video_rv);
        assertEquals(1, pages.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        collectTexts(pages, texts);
        assertTrue(texts.toString(), texts.contains("Immersive one"));

        View video = page.findViewById(R.id.item_immersive_video_view);
        View title = page.findViewById(R.id.readinjoy_bottomcard_detail_tv);
        View bar = page.findViewById(R.id.readinjoy_bottomcard_funtionbar);
        View progress = page.findViewById(R.id.readinjoy_bottomcard_progress);
        assertTrue(page.findViewById(R.id.normal_cover_play_lav).getWidth() > 0);
        assertTrue(title.isShown() && title.getHeight() > 0 && bar.getHeight() > 0);
        assertTrue(top(video) + video.getHeight() <= top(title));
        assertTrue(top(title) + title.getHeight() <= top(bar) && top(bar) + bar.getHeight() <= top(progress));
        // The player's own bottom bar stays hidden until the player shows it.
        assertFalse(page.findViewById(R.id.readinjoy_video_controller_bottom_bar).isShown());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
