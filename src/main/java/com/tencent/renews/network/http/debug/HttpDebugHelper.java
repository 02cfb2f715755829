package com.tencent.renews.network.http.debug;

import android.content.Context;

import com.tencent.renews.network.NetworkServiceLocator;
import com.tencent.renews.network.http.HttpConfig;

/**
 * Applies the debug switches of the network layer at start.
 */
public class HttpDebugHelper {
    /**
     * Local DNS follows the app's setting; without a network component it stays as it is.
     */
    public static void init(Context context) {
        if (NetworkServiceLocator.getNetworkApi() != null) {
            HttpConfig.DnsLocal.enabled = NetworkServiceLocator.getNetworkApi().isEnableDnsLocal();
        }
    }
}
