package com.tencent.reading.system;

import com.tencent.reading.system.network.NetworkChangeEvent;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Passes network changes on to the app's pages as NetworkChangeEvent.
 */
public class NetworkStateMonitor {
    private static final NetworkStateMonitor instance = new NetworkStateMonitor();

    public static NetworkStateMonitor getInstance() {
        return instance;
    }

    public void onNetworkChanged() {
        EventBus.getInstance().post(new NetworkChangeEvent(NetworkState.isNetworkAvailable()));
    }
}
