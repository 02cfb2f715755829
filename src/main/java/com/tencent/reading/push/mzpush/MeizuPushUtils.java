/*
 * Decides whether Meizu push may run. isMeizuSupported checks the device brand and the Flyme
 * version, matched by regex in Build.DISPLAY. isMeizuPushEnabled combines the remote config switch
 * with PushBridge2 availability. handleAppStartIntent starts registration and forces a backend
 * report when the launch intent carries From=appstart.
 */
package com.tencent.reading.push.mzpush;

import android.content.Intent;
import android.os.Build;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.config.RemoteConfig;
import com.tencent.reading.push.util.PushLogger;

import java.util.regex.Pattern;

public class MeizuPushUtils {

    public static void handleAppStartIntent(Intent intent) {
        boolean pushAppControlledStart = false;
        if (intent != null) {
            String from = intent.getStringExtra("From");
            // The match ignores case; a null intent or a missing extra means no forced report.
            if (from != null && ("appstart".equalsIgnoreCase(from))) {
                pushAppControlledStart = true;
            }
        }
        MeizuPushManager.register(pushAppControlledStart);
    }

    /**
     * MeizuPush Available: Support meizu model phone && !flyme2 && !flyme4 && !below flyme 5.1.10
     */
    public static boolean isMeizuSupported() {
        boolean isMeizuModelAndHigherFlyme5 = false;
        // Any exception from these checks counts as unsupported.
        try {
            isMeizuModelAndHigherFlyme5 = MzSystemUtils.isBrandMeizu(PushBridge.getApplication())
                    && !isFlyme2()
                    && !isFlyme4()
                    && !isBelowFlyme5110();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMeizuModelAndHigherFlyme5;
    }

    public static boolean isFlyme2() {

        if (android.os.Build.DISPLAY != null) {
            // Matches a "2" that follows a character other than a digit or dot, and is followed by
            // a non-digit or the end. "Flyme OS 2.5.1" matches. "Flyme 5.1.2A" does not, because
            // its 2 follows a dot. A string starting with "2" does not match, since a preceding
            // character is required.
            boolean flyme2 = Pattern.compile(".*[^0-9.]2([^0-9]|$).*").matcher(Build.DISPLAY).matches();
            if (flyme2) {
                PushLogger.debug("MeizuPush", "Build.DISPLAY:" + Build.DISPLAY + ", is Flyme2.");
            }
            return flyme2;
        }
        return false;
    }

    public static boolean isFlyme4() {

        if (android.os.Build.DISPLAY != null) {
            boolean flyme4 = Pattern.compile(".*[^0-9.]4([^0-9]|$).*").matcher(Build.DISPLAY).matches();
            if (flyme4) {
                PushLogger.debug("MeizuPush", "Build.DISPLAY:" + Build.DISPLAY + ", is Flyme4.");
            }
            return flyme4;
        }
        return false;
    }

    public static boolean isBelowFlyme5110() {
        // matches Flyme 5.0 and 5.1.0 to 5.1.9
        if (android.os.Build.DISPLAY != null) {
            if (Pattern.compile(".*[^0-9.]5\\.0([^0-9]|$).*").matcher(Build.DISPLAY).matches()) {
                PushLogger.debug("MeizuPush", "Build.DISPLAY:" + Build.DISPLAY + ", is below Flyme5.1.10.");
                return true;
            }
            // The digit after "5.1." must be followed by a non-digit. "Flyme 5.1.9A" matches;
            // "Flyme 5.1.10A" does not, because 1 is followed by 0.
            if (Pattern.compile(".*[^0-9.](5\\.1\\.[0-9])([^0-9]|$).*").matcher(Build.DISPLAY).matches()) {
                PushLogger.debug("MeizuPush", "Build.DISPLAY:" + Build.DISPLAY + ", is below Flyme5.1.10.");
                return true;
            }
        }
        return false;
    }

    /**
     * Meizu push toggle.
     */
    public static boolean isMeizuPushEnabled() {
        return isEnabledByConfig() && isPushAvailable();
    }

    /**
     * Check if push service is available.
     */
    public static boolean isPushAvailable() {
        return PushBridge2.isAvailable();
    }

    /**
     * Check meizu push enable switch result from config.
     * Enabled when the config value is empty; disabled when there is no config.
     */
    public static boolean isEnabledByConfig() {
        RemoteConfig pushConfig = PushConfig.getInstance();
        if (pushConfig != null) {
            // The comparison ignores case. Any other value, such as "0", disables push.
            return pushConfig.getEnableMeizuPush().equalsIgnoreCase("1")
                    || pushConfig.getEnableMeizuPush().equalsIgnoreCase("");
        }
        return false;
    }
}
