/*
 * Global tunnel switch; isTunnelEnabled always returns false.
 */
package com.tencent.reading.tunnel;

/**
 * 应用层特性总开关
 */

public class TunnelFeature {
    /**
     * Tunnel开关
     */
    public static boolean isTunnelEnabled() {
        return false;
    }
}
