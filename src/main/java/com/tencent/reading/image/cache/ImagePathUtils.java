package com.tencent.reading.image.cache;

import android.text.TextUtils;

import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.thinker.imagelib.ImageLibrary;

import java.io.File;

/**
 * Where an image url's file is: in the image cache, and where a saved copy goes.
 */
public final class ImagePathUtils {

    private static final String SAVE_DIR_NAME = "TencentReading";

    private ImagePathUtils() {
    }

    /**
     * The cached file of the url, or null when it is not cached.
     */
    public static String getCachePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = ImageLibrary.getCacheFile(url);
        return file != null && file.exists() ? file.getPath() : null;
    }

    /**
     * The file a saved copy of the url goes to, in the app's folder of the system pictures; the
     * folder is made if missing. The name is the url's key, so saving twice overwrites.
     */
    public static String getSavePath(String url) {
        String dir = AppDirs.getPictureDir(SAVE_DIR_NAME);
        new File(dir).mkdirs();
        return dir + FileUtils.getFileKey(url == null ? "" : url) + ".jpg";
    }
}
