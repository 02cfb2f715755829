package com.tencent.reading.system;

import android.os.Build;

/**
 * A text summary of the device and the app for crash and ANR reports, built once at start.
 */
public class DeviceInfoHelper {
    private static final DeviceInfoHelper instance = new DeviceInfoHelper();

    private volatile String deviceSummary;

    public static DeviceInfoHelper getInstance() {
        return instance;
    }

    public static void init() {
        instance.getDeviceSummary();
    }

    /**
     * Brand, model, Android version and app version, one per line.
     */
    public String getDeviceSummary() {
        if (deviceSummary == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("brand: ").append(Build.BRAND).append('\n');
            sb.append("model: ").append(Build.MODEL).append('\n');
            sb.append("android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
            sb.append("app: ").append(DeviceIdentity.getVersionName()).append('\n');
            deviceSummary = sb.toString();
        }
        return deviceSummary;
    }
}
