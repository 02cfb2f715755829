/*
 * Starts or stops an optional tunnel service to match PushBridge.isTunnelEnabled. The service
 * class comes from the bridge and may be absent, and every Throwable is swallowed, so callers
 * never see a failure.
 */
package com.tencent.reading.push.util;

import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.report.PropertiesReporter;

import java.util.Properties;

public class PushTunnelController {
    private static String tunnelTag = "push_pull_tunnel";

    public static void updateTunnel() {
        if (PushBridge.isTunnelEnabled()) {
            startTunnel();
        } else {
            stopTunnel();
        }
    }

    private static void startTunnel() {
        try {
            Intent i = buildTunnelIntent();
            if (i != null) {
                PushLogger.verbose("RealWebSocketController", "push start tunnel service");
                PushBridge.getContext().startService(i);
            }
            // Reported on every start call, even when no service class exists and nothing was
            // started.
            PropertiesReporter.report(tunnelTag, new Properties());
        } catch (Throwable e) {
        }
    }

    private static void stopTunnel() {
        try {
            Intent i = buildTunnelIntent();
            if (i != null) {
                PushLogger.verbose("RealWebSocketController", "push stop tunnel service");
                PushBridge.getContext().stopService(i);
            }
        } catch (Throwable e) {
        }
    }

    private static Intent buildTunnelIntent() {
        Class serviceClass = PushBridge.getTunnelServiceClass();
        // A missing service class makes both start and stop do nothing.
        if (null == serviceClass) {
            return null;
        }

        Intent intents = new Intent(PushBridge.getContext(), PushBridge.getTunnelServiceClass());
        return intents;

    }
}
