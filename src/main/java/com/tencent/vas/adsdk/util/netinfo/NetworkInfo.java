package com.tencent.vas.adsdk.util.netinfo;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Network state for the ad SDK's cards: NetworkUtil's checks and whether the network is Wi-Fi.
 */
public class NetworkInfo extends NetworkUtil {

    /** The active network is a connected Wi-Fi. */
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
