package com.tencent.reading.push.system.socket.config;

import android.text.TextUtils;

/**
 * Settings of the push socket link. PushStartUp fills the identity of the device and app and
 * the remote switches; the link code reads them.
 */
public class SocketConfig {

    /** The push type a message carries ("ty") when it came over the socket. */
    private static final String SOCKET_PUSH_TYPE = "1";

    public static String host = "";
    public static int port = 80;
    public static String pushServerHost = "";
    public static String testServerHost = "";

    public static String deviceId = "";
    public static String shortDeviceId = "";
    public static String omgId = "";
    public static String channelId = "";
    public static String appCode = "";
    public static String registerKey = "";

    public static boolean pollingEnabled = true;
    public static boolean usingJceProtocol = false;
    public static boolean useJceRegister = false;
    public static int protocolCode = 0;
    public static boolean newsSeqEnabled = true;
    public static int recentSeqCount = 20;

    /** Heartbeat interval, ms. */
    public static long interval = 180000L;
    public static boolean rateLimit = true;
    /** How long one select waits, ms. */
    public static long selectTimeout = 30000L;
    public static boolean verbose = false;

    private SocketConfig() {
    }

    public static boolean isSocketType(String pushType) {
        return TextUtils.equals(SOCKET_PUSH_TYPE, pushType);
    }
}
