package com.tencent.reading.utils;

import android.os.Build;

public class PlayerSupport {

    /** Live streams need the HLS support of Jelly Bean and up. */
    public static boolean isLiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
