package com.tencent.reading.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * Whether the current wifi wants a sign-in page before it lets traffic through.
 */
public class CaptivePortalState {
    /**
     * Lists show the sign-in hint only while this is on.
     */
    public static volatile boolean enabled = true;

    public static boolean isDetected() {
        Application app = Application.getInstance();
        if (app == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
    }
}
