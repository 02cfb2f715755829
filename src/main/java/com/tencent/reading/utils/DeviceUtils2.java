package com.tencent.reading.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebSettings;

import java.io.File;

/**
 * Storage roots of the app and the user agent.
 */
public class DeviceUtils2 {
    private static final String APP_DIR = "tencent" + File.separator + "readingplus" + File.separator;

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageMounted() && Environment.getExternalStorageDirectory().canWrite();
    }

    /** The app's folder on external storage when there is one, else under the private files. */
    public static String getRootPath() {
        Context context = AppGlobals.getApplication();
        File base = context != null ? context.getExternalFilesDir(null) : null;
        if (base == null || !isExternalStorageMounted()) {
            base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        }
        return base.getAbsolutePath() + File.separator + APP_DIR;
    }

    public static String getDefaultRootPath() {
        return getRootPath();
    }

    public static String getBaseDir() {
        return getRootPath();
    }

    public static String getUserAgent() {
        Context context = AppGlobals.getApplication();
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            String ua = System.getProperty("http.agent");
            return ua != null ? ua : "";
        }
    }
}
