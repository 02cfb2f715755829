package com.tencent.reading.gallery.path;

import android.os.Environment;

import com.tencent.reading.utils.StringUtils;

import java.io.File;

/**
 * Where images saved from the gallery go: the device's Pictures folder, under the app's folder,
 * one file per image url.
 */
public class ImagePathHelper {
    private static final String SAVE_DIR = "kuaibao";

    public static String getImageSavePath(String url) {
        return getSavePath(url, ".jpg");
    }

    public static String getGifSavePath(String url) {
        return getSavePath(url, ".gif");
    }

    private static String getSavePath(String url, String extension) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_DIR);
        return new File(dir, StringUtils.md5(url == null ? "" : url) + extension).getAbsolutePath();
    }
}
