package com.tencent.reading.utils;

import android.content.Context;

import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * Where the app stores its files, and whether that storage is usable.
 */
public class StorageUtils {
    private static volatile boolean sStorageOk = true;

    /** Set false when the storage is missing or full, so writes are skipped. */
    public static void setStorageFlag(boolean ok) {
        sStorageOk = ok;
    }

    /** The root of the app's files, "" while the storage is flagged unusable. */
    public static String getStoragePath() {
        return sStorageOk ? AppDirs.rootDir : "";
    }

    /** A folder of the app's private files, created when missing. */
    public static String getFolderPath(Context context, String folder) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getLogFilePath() {
        return AppDirs.logDir + "download.log";
    }
}
