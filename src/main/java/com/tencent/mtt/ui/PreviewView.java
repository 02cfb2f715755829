package com.tencent.mtt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.reading.mediaselector.view.MediaImagePreviewActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shows a mini program's images full screen, starting at one of them, in the app's image
 * previewer (view only).
 */
public class PreviewView {
    private static final int ACTION_MODE_VIEW = 1;

    private final Context context;

    public PreviewView(Context context) {
        this.context = context;
    }

    /**
     * images maps each url to a bitmap already loaded (or null); gifs tells which urls are GIFs.
     * The previewer loads each url itself, GIFs included.
     */
    public void showImages(Map<String, Bitmap> images, Map<String, Boolean> gifs, Object options, int selectedIndex) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (String url : images.keySet()) {
            medias.add(new LocalMedia(url));
        }
        Intent intent = new Intent(context, MediaImagePreviewActivity.class);
        intent.putExtra("action_mode", ACTION_MODE_VIEW);
        intent.putExtra("start_position", Math.max(selectedIndex, 0));
        intent.putParcelableArrayListExtra("media_list", medias);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
