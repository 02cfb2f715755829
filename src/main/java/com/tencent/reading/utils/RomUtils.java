package com.tencent.reading.utils;

import android.os.Build;

public class RomUtils {

    /** Dark status bar icons through system UI flags: Marshmallow and up. */
    public static boolean supportsSystemUiVisibility() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
