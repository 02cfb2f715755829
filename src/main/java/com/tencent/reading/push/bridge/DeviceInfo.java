package com.tencent.reading.push.bridge;

import android.os.Build;

import com.tencent.oma.push.guid.GuidSdkException;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.DeviceIdentity;

/** The device as the push servers know it. */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /** The device's guid from the guid service; empty while it has none. */
    public static String getGuid() {
        try {
            String guid = BossReporter.getGuid(PushBridge.getContext());
            return guid != null ? guid : "";
        } catch (GuidSdkException e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return DeviceIdentity.getImeiOrSimulated();
    }

    public static String getDid() {
        return DeviceIdentity.getDeviceId2();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProductType() {
        return Build.PRODUCT;
    }
}
