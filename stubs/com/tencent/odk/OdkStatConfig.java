// Stand-in for the ODK statistics SDK (com.tencent.odk): the settings the app gives it. They are
// kept; OdkTracker reads the strategy and batch size.
package com.tencent.odk;

import android.content.Context;

public class OdkStatConfig {

    static volatile OdkStatReportStrategy strategy = OdkStatReportStrategy.INSTANT;
    static volatile int maxBatchReportCount = 30;
    static volatile boolean uploadEnabled = true;
    static volatile String appKey;
    static volatile String channelId;
    static volatile String appVersion;

    public static void setReportStrategy(Context context, OdkStatReportStrategy reportStrategy) {
        strategy = reportStrategy;
    }

    public static OdkStatReportStrategy getReportStrategy(Context context) {
        return strategy;
    }

    public static void setBatchSendCycle(String minutes) {
    }

    public static void setMaxBatchReportCount(String count) {
        try {
            maxBatchReportCount = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // keeps the previous count
        }
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAutoSend(boolean autoSend) {
    }

    public static void setInstantReport(boolean instant) {
        strategy = instant ? OdkStatReportStrategy.INSTANT : strategy;
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setSessionTimeout(int millis) {
    }

    public static void setBufferSize(int size) {
    }

    public static void setRetryCount(int count) {
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }
}
