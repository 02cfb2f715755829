package com.tencent.renews.network.http.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questions about the active connection.
 */
public class NetworkUtils {
    /**
     * True on a mobile connection through a wap APN, which needs the carrier's proxy.
     */
    public static boolean isApnNetwork(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return false;
            }
            String apn = info.getExtraInfo();
            return apn != null && apn.toLowerCase().contains("wap");
        } catch (Exception e) {
            return false;
        }
    }
}
