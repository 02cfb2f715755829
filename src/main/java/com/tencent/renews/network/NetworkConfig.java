package com.tencent.renews.network;

/**
 * Values the app sets once at start for the network layer's reports and debug checks.
 */
public class NetworkConfig {
    public static volatile String appVersion = "";
    public static volatile boolean debug;
}
