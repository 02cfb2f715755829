package com.tencent.reading.push.config;

/**
 * The app's push identity. The vendor push keys belong to the app's accounts with the vendors;
 * this build has none, so the vendor channels register without keys and the vendors refuse.
 */
public class PushConstants {

    public static final String channelId = "";
    public static final String appCode = "";
    /** The push link's server; set from the setting reading.server (ApplicationDelegate). */
    public static String pushServerHost = "";

    public static final String vendorAppId = "";
    public static final String vendorAppKey = "";
    public static final String MEIZU_APP_ID = "";
    public static final String MEIZU_APP_KEY = "";
    public static final String secretKeyA = "";
    public static final String secretKeyB = "";

    private PushConstants() {
    }
}
