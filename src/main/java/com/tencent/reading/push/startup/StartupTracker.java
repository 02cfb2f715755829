package com.tencent.reading.push.startup;

import android.os.Build;

import com.tencent.reading.push.report.PropertiesReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Reports that the user opened the associated-startup setting.
 */
public class StartupTracker {

    public static void track() {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("manufacturer", "" + Build.MANUFACTURER);
        properties.setProperty("model", "" + Build.MODEL);
        PropertiesReporter.report("boss_push_associated_startup_click", properties);
    }
}
