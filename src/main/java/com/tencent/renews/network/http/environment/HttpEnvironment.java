package com.tencent.renews.network.http.environment;

import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * The network the app is on, as text for reports.
 */
public class HttpEnvironment {
    /**
     * "none", "wifi", "2G", "3G", "4G", or "mobile" for an unknown generation.
     */
    public static String getNetworkInfo() {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return "none";
        }
        if (NetStatusReceiver.isWifi()) {
            return "wifi";
        }
        switch (NetStatusReceiver.mobileNetType) {
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            default:
                return "mobile";
        }
    }
}
