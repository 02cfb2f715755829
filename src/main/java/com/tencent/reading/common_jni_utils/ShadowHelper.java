package com.tencent.reading.common_jni_utils;

import android.content.Context;
import android.util.Log;

/**
 * Loads the app's native helper library, whose shadow functions replace some system calls. A
 * device without the library runs on without them.
 */
public class ShadowHelper {
    private static final String LIBRARY = "common_jni_utils";
    private static boolean sLoaded;

    public static synchronized void initShadow(Context context) {
        if (sLoaded) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY);
            sLoaded = true;
        } catch (Throwable t) {
            Log.w("ShadowHelper", "native library " + LIBRARY + " not loaded", t);
        }
    }
}
