/*
 * Always reports the tunnel as disabled, whatever network config is passed in.
 */
package com.tencent.reading.tunnel;

import com.tencent.reading.config2.network.NetworkRemoteConfig;

/**
 * TUNNEL配置检测器
 */

public class TunnelConfigChecker {
    /**
     * Tunnel是否配置打开了
     */
    public static boolean isConfigTunnelEnabled(NetworkRemoteConfig config) {
        return false;
    }
}
