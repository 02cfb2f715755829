package com.tencent.reading.mediaselector.adapter;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.mediaselector.MediaSelectorConfig;
import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.reading.mediaselector.model.LocalMediaFolder;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The grid of a video folder: its camera cell and its video cells answer taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class GridMediaAdapterTest {

    @Test
    public void videoFolderCellsAnswerTaps() {
        MediaSelectorConfig.getInstance().showCamera = true;
        LocalMediaFolder folder = new LocalMediaFolder("videos", 1);
        LocalMedia clip = new LocalMedia("/sdcard/DCIM/clip.mp4");
        folder.add(clip, "7");
        final List<String> taps = new ArrayList<>();
        GridMediaAdapter adapter = new GridMediaAdapter(1, RuntimeEnvironment.getApplication(), folder)
                .setOnCameraClickListener(folderIndex -> taps.add("camera " + folderIndex))
                .setOnMediaClickListener((folderIndex, position, media, mediaFolder) ->
                        taps.add("video " + folderIndex + " " + position + " " + media.getPath()));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            holder.itemView.performClick();
        }

        assertEquals("[camera 1, video 1 1 /sdcard/DCIM/clip.mp4]", taps.toString());
    }
}
