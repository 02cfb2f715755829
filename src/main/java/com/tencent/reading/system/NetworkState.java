package com.tencent.reading.system;

import com.tencent.reading.system.observer.SettingManager;
import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * The network state as the app's pages ask for it.
 */
public class NetworkState {

    public static boolean isNetworkAvailable() {
        return NetStatusReceiver.isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        return NetStatusReceiver.isWifi();
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    /**
     * True on a mobile network while the user asked for text only; large pictures are then not
     * fetched.
     */
    public static boolean isRestricted() {
        return NetStatusReceiver.isMobileNetwork()
                && SettingManager.getInstance().getSettingInfo() != null
                && SettingManager.getInstance().getSettingInfo().isIfTextMode();
    }

    public static boolean isDownloadRestricted() {
        return isRestricted();
    }
}
