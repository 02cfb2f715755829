package com.tencent.reading.dynamicload.bridge.netStatus;

import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * The network state as plugin views ask for it.
 */
public class NetStatusManager {
    private static final NetStatusManager instance = new NetStatusManager();

    public static NetStatusManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return NetStatusReceiver.isNetworkAvailable();
    }

    public boolean isWifi() {
        return NetStatusReceiver.isWifi();
    }
}
