package com.tencent.reading.mediaselector;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.reading.mediaselector.model.LocalMediaFolder;
import com.tencent.reading.mediaselector.selection.SelectionManager;
import com.tencent.reading.mediaselector.view.MediaImagePreviewActivity;

import java.util.Collections;

/**
 * Starts picking media from the device:
 * MediaSelector.with(activity).maxSelectNum(n).mimeType(TYPE_IMAGE).showCamera(true).start().
 * The device's photos are gathered into one folder and shown for picking; the picked media come
 * back in a MediaConfirmEvent.
 */
public class MediaSelector {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final String ALL_MEDIA_FOLDER = "all";

    private final FragmentActivity activity;
    private final MediaSelectorConfig config = new MediaSelectorConfig();

    private MediaSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static MediaSelector with(FragmentActivity activity) {
        return new MediaSelector(activity);
    }

    public MediaSelector maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        config.selectMode = maxSelectNum == 1 ? 1 : 0;
        return this;
    }

    public MediaSelector mimeType(int mimeType) {
        config.mimeType = mimeType;
        return this;
    }

    public MediaSelector showCamera(boolean showCamera) {
        config.showCamera = showCamera;
        return this;
    }

    public void start() {
        if (activity == null) {
            return;
        }
        MediaSelectorConfig.set(config);
        LocalMediaFolderManager.getInstance().singleSelect = config.selectMode == 1;
        SelectionManager.getInstance().clear();
        LocalMediaFolderManager.getInstance().setFolders(Collections.singletonList(scanImages()));
        Intent intent = new Intent(activity, MediaImagePreviewActivity.class);
        intent.putExtra("action_mode", 0);
        intent.putExtra("start_position", 0);
        intent.putExtra("folder", ALL_MEDIA_FOLDER);
        activity.startActivity(intent);
    }

    /** The device's photos, newest first, as one folder. */
    private LocalMediaFolder scanImages() {
        LocalMediaFolder folder = new LocalMediaFolder(ALL_MEDIA_FOLDER, 0);
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folder;
        }
        try {
            while (cursor.moveToNext()) {
                folder.add(new LocalMedia(cursor.getString(1)), cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return folder;
    }
}
