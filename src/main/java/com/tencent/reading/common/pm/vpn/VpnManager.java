package com.tencent.reading.common.pm.vpn;

import android.net.VpnService;

/**
 * Tracks the local VPN service: the running service once it reports ready, and the strategy that
 * decides whether it may be started.
 */
public class VpnManager {
    private static final VpnManager INSTANCE = new VpnManager();

    private VpnService runningService;
    private String strategyConfig = "";

    public static VpnManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onVpnReady(VpnService service) {
        runningService = service;
    }

    public synchronized void onVpnStopped() {
        runningService = null;
    }

    public synchronized void updateStrategy(String config) {
        if (config != null) {
            strategyConfig = config;
        }
    }
}
