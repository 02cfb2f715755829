package com.tencent.reading.mediaselector.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.reading.system.Application;

/**
 * Finds the thumbnail the media store keeps for a video.
 */
public class VideoThumbnailHelper {

    /** The thumbnail file of the video with media id videoId, or the video's own path if none. */
    public static String getVideoThumbPath(String videoPath, long videoId) {
        String[] projection = {MediaStore.Video.Thumbnails.DATA};
        Cursor cursor = Application.getInstance().getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(videoId)}, null);
        if (cursor == null) {
            return videoPath;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return videoPath;
        } finally {
            cursor.close();
        }
    }
}
