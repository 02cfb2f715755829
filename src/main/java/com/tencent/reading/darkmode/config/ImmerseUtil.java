/*
 * Reads the immerse exposure switch from remote config and sends a Boss event when an immerse
 * video config problem occurs.
 */
package com.tencent.reading.darkmode.config;

import android.content.Context;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.report.BossReporter;

import java.util.Properties;

public class ImmerseUtil {
    public static boolean isImmerseExposureMode() {
        // Only the value 1 turns the mode on; 0 and every other value leave it off.
        return RemoteConfigHelper.getInstance().getRemoteConfig().getImmerseExposureMode() == 1;
    }

    public static void reportConfigException(Context context, String from) {
        Properties properties = new Properties();
        properties.setProperty("from", from);
        BossReporter.trackEvent(context, "immerse_video_config_exception");
    }
}
