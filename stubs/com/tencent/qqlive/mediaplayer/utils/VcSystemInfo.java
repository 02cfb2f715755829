// Stand-in for the Tencent Video (TVK) player SDK (com.tencent.qqlive.mediaplayer): the device facts it reads once (CPU cores, screen).
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VcSystemInfo {
    private static volatile int sCpuCount;
    private static volatile int sScreenWidth;

    public static void preLoad(Context context) {
        sCpuCount = Runtime.getRuntime().availableProcessors();
        if (context != null) {
            sScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static int getCpuCount() {
        return sCpuCount;
    }
}
