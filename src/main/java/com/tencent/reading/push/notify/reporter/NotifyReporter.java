package com.tencent.reading.push.notify.reporter;

import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.notify.NotifyHelper;
import com.tencent.reading.push.report.PropertiesReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Reports whether the system lets the app post notifications.
 */
public class NotifyReporter {

    public static void report() {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("enabled", NotifyHelper.isNotifyEnabled() ? "1" : "0");
        properties.setProperty("manufacturer", DeviceInfo.getManufacturer());
        properties.setProperty("model", DeviceInfo.getModel());
        PropertiesReporter.report("boss_push_notify_switch_status", properties);
    }
}
