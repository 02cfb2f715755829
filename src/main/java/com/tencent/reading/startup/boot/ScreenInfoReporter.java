/*
 * Gathers the device's screen size in pixels and dp, density, physical size in inches, model and
 * brand into one property set and sends it as a single boss_device_screen_info event. A lazily
 * created singleton exposes the one method, which sends a fresh event on each call.
 */
package com.tencent.reading.startup.boot;

import android.os.Build;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

public class ScreenInfoReporter {
    private ScreenInfoReporter() {
    }

    public static ScreenInfoReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ScreenInfoReporter INSTANCE = new ScreenInfoReporter();
    }

    public void reportScreenInfo() {
        int width = DisplayUtils.getScreenWidth();
        int height = DisplayUtils.getScreenHeight();
        float density = Application.getInstance().getResources().getDisplayMetrics().density;
        int densityDpi = Application.getInstance().getResources().getDisplayMetrics().densityDpi;

        Properties properties = new PropertiesSafeWrapper();
        properties.put("boss_device_screen_info_key_width", width);
        properties.put("boss_device_screen_info_key_height", height);
        properties.put("boss_device_screen_info_key_density", density);
        properties.put("boss_device_screen_info_key_density_dpi", densityDpi);
        // Pixels become dp by dividing by density and adding 0.5 before the int cast, which rounds
        // to the nearest whole number: 1080 px at density 3.0 gives 360.5, so 360, and at 2.75
        // gives about 393.2, so 393.
        properties.put("boss_device_screen_info_key_width_dp", (int) (width / density + 0.5f));
        properties.put("boss_device_screen_info_key_height_dp", (int) (height / density + 0.5f));
        properties.put("boss_device_screen_info_key_inches", DisplayUtils.getScreenInches(Application.getInstance()));
        properties.put("boss_device_screen_info_key_model", Build.MODEL);
        properties.put("boss_device_screen_info_key_brand", Build.BRAND);
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_device_screen_info", properties);

    }


}
