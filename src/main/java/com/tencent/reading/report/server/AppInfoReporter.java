package com.tencent.reading.report.server;

import android.app.Application;
import android.os.Build;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/**
 * Reports the app and device once, off the calling thread.
 */
public class AppInfoReporter {

    public static void reportAppInfoAsync() {
        TaskExecutor.execute(new NamedTask("AppInfoReporter#appInfo") {
            @Override
            public void run() {
                Properties properties = new PropertiesSafeWrapper();
                properties.put("app_version", DeviceIdentity.getVersionName());
                properties.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
                properties.put("model", String.valueOf(Build.MODEL));
                properties.put("manufacturer", String.valueOf(Build.MANUFACTURER));
                BossReporter.trackEventWithProps(com.tencent.reading.system.Application.getInstance(), "boss_app_info", properties);
            }
        }, 3);
    }

    /**
     * Whether the device looks like an emulator, judged from its build fingerprint and model.
     */
    public static void reportEmInfoAsync(final Application application) {
        TaskExecutor.execute(new NamedTask("AppInfoReporter#emInfo") {
            @Override
            public void run() {
                String fingerprint = String.valueOf(Build.FINGERPRINT);
                String model = String.valueOf(Build.MODEL);
                boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                        || model.contains("Emulator") || model.contains("Android SDK built for");
                Properties properties = new PropertiesSafeWrapper();
                properties.put("is_emulator", emulator ? "1" : "0");
                BossReporter.trackEventWithProps(application, "boss_app_em_info", properties);
            }
        }, 3);
    }
}
