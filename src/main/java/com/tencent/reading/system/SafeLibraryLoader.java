package com.tencent.reading.system;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.reading.log.LogUploader;

/**
 * Loads native libraries without letting a missing or broken library crash the app.
 */
public class SafeLibraryLoader {
    private static final String TAG = "SafeLibraryLoader";

    /**
     * Loads lib with ReLinker, which also recovers libraries the installer left out. Returns
     * false instead of throwing when the library cannot be loaded.
     */
    public static boolean loadLibrary(Context context, String lib) {
        try {
            ReLinker.loadLibrary(context, lib);
            return true;
        } catch (Throwable t) {
            log(Log.ERROR, "load " + lib + " failed: " + Log.getStackTraceString(t));
            return false;
        }
    }

    /**
     * Writes a loader message to the app log at the given android.util.Log priority.
     */
    public static void log(int priority, String msg) {
        if (priority >= Log.ERROR) {
            LogUploader.error(TAG, msg);
        } else if (priority >= Log.INFO) {
            LogUploader.info(TAG, msg);
        } else {
            LogUploader.debug(TAG, msg);
        }
    }
}
