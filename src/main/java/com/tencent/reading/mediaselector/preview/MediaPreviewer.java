package com.tencent.reading.mediaselector.preview;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.reading.mediaselector.view.MediaImagePreviewActivity;

import java.util.ArrayList;

/**
 * Opens the full-screen preview of a list of media at a position. The action mode is the
 * preview page's: what its confirm button does.
 */
public class MediaPreviewer {
    private final FragmentActivity activity;
    private final int actionMode;
    private final ArrayList<LocalMedia> medias;
    private final int startPosition;

    private MediaPreviewer(FragmentActivity activity, int actionMode, ArrayList<LocalMedia> medias, int startPosition) {
        this.activity = activity;
        this.actionMode = actionMode;
        this.medias = medias;
        this.startPosition = startPosition;
    }

    public static MediaPreviewer create(FragmentActivity activity, int actionMode, ArrayList<LocalMedia> medias,
                                        int startPosition) {
        return new MediaPreviewer(activity, actionMode, medias, startPosition);
    }

    public void show() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaImagePreviewActivity.class);
        intent.putExtra("action_mode", actionMode);
        intent.putExtra("start_position", startPosition);
        intent.putParcelableArrayListExtra("media_list", medias);
        activity.startActivity(intent);
    }
}
