/*
 * Detects EMUI versions by reading the "ro.build.version.emui" system property through reflection,
 * matching it with regexes, and reading the version code of the Huawei push agent package. Those
 * results, the bridge permission, remote config and the user's push switch decide whether Huawei
 * push is available, enabled, or should be unregistered. registerFromIntent is the entry that
 * starts HuaweiPushManager.register.
 */
package com.tencent.reading.push.hwpush;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.config.RemoteConfig;
import com.tencent.reading.push.mipush.MiPushUtils;
import com.tencent.reading.push.util.PushLogger;

import java.util.regex.Pattern;

public class HuaweiPushUtils {
    public static void registerFromIntent(Intent intent) {
        boolean fromUser = false;
        if (intent != null) {
            String from = intent.getStringExtra("From");
            // Only a "From" extra equal to "user" (any case) counts as a user request; a null
            // intent or a missing extra gives false.
            if (from != null && "user".equalsIgnoreCase(from)) {
                fromUser = true;
            }
        }
        HuaweiPushManager.register(fromUser);
    }

    public static boolean isEmuiDevice() {
        return !TextUtils.isEmpty(getEmuiVersion());
    }

    public static boolean isEmui41(String emuiVer) {
        boolean z = false;
        if (TextUtils.isEmpty(emuiVer)) {
            return false;
        }
        try {
            // The version must start the string or follow a character that is not a digit or dot.
            // So "ver_4.1" matches, "ver_14.1" does not, and "ver_4.0" fails because the minor
            // digit must be 1 to 9.
            z = Pattern.compile("((.*[^0-9.])|^)4\\.[1-9].*").matcher(emuiVer).matches();
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    public static String getEmuiVersion() {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            // SystemProperties is hidden from the SDK, hence reflection; any failure yields "",
            // which every caller treats as not EMUI.
            return (String) clz.getDeclaredMethod("get", new Class[]{String.class}).invoke(clz, new Object[]{"ro.build.version.emui"});
        } catch (Exception e) {
            return "";
        }
    }

    public static int getPushAgentVersionCode() {
        try {
            // Returns 0 when the agent package is missing or the lookup throws for any reason.
            return PushBridge.getContext().getPackageManager().getPackageInfo("com.huawei.android.pushagent", 0).versionCode;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static boolean isEmui40() {
        boolean z = false;
        String emuiVer = getEmuiVersion();
        if (TextUtils.isEmpty(emuiVer)) {
            return false;
        }
        try {
            // Same prefix rule as isEmui41 with minor version 0: "ver_4.0.3" matches, "ver_4.1"
            // does not.
            z = Pattern.compile("((.*[^0-9.])|^)4\\.0.*").matcher(emuiVer).matches();
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    public static boolean isEmui5(String emuiVer) {
        boolean z = false;
        if (TextUtils.isEmpty(emuiVer)) {
            return false;
        }
        try {
            // The 5 must end the string or be followed by a non-digit: "ver_5.0" and "ver_5"
            // match, "ver_50" does not.
            z = Pattern.compile("((.*[^0-9.])|^)5([^0-9]|$).*").matcher(emuiVer).matches();
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    public static int getHuaweiPushAgentVersion() {
        try {
            return PushBridge.getContext().getPackageManager().getPackageInfo("com.huawei.android.pushagent", 0).versionCode;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static boolean isEmui41OrLater() {
        String emuiVer = getEmuiVersion();
        // The property is read once and passed to all three checks.
        return isEmui41(emuiVer) || isEmui5(emuiVer) || isEmui6OrLater(emuiVer);
    }

    private static boolean isEmui6OrLater(String emuiVer) {
        boolean z = false;
        if (TextUtils.isEmpty(emuiVer)) {
            return false;
        }
        try {
            // A single digit 6 to 9, or 1 to 9 followed by more characters, then a non-digit or
            // the end. Example: "ver_10.0" matches with 1, then 0, then "."; "ver_9.1" matches
            // through 6 to 9.
            z = Pattern.compile("((.*[^0-9.])|^)([6-9]|([1-9][\\d+$]+))([^0-9]|$).*").matcher(emuiVer).matches();
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    public static boolean isEmui4Or5() {
        boolean z = false;
        String emuiVer = getEmuiVersion();
        if (TextUtils.isEmpty(emuiVer)) {
            return false;
        }
        try {
            // "ver_4.1" matches through the 4 followed by "."; "ver_45" does not.
            z = Pattern.compile("((.*[^0-9.])|^)(4|5)([^0-9]|$).*").matcher(emuiVer).matches();
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    public static boolean isHuaweiPushAvailable() {
        if (!PushBridge.isHuaweiPushAllowed()) {
            return false;
        }
        if (TextUtils.isEmpty(getEmuiVersion())) {
            return false;
        }
        return true;
    }

    public static boolean hasNotificationCenter() {
        boolean systemHasNC = false;
        // A missing agent reports version 0, so such devices count as having no notification
        // center.
        if (getPushAgentVersionCode() > 2710) {
            systemHasNC = true;
        }
        PushLogger.verbose("HWPush", "[NC] isSystemHasNC = " + systemHasNC);
        return systemHasNC;
    }

    public static boolean isHuaweiPushEnabled() {
        return isConfigHwPushEnabled() && isPushSwitchOn();
    }

    public static boolean isPushSwitchOn() {
        return MiPushUtils.isNormalPushAllowed();
    }

    public static boolean isConfigHwPushEnabled() {
        RemoteConfig cfg = PushConfig.getRemoteConfig();
        // A remote value of "1" or "" enables Huawei push; with no remote config at all it is
        // disabled.
        return cfg != null && (cfg.getEnableHWPush().equalsIgnoreCase("1") || cfg.getEnableHWPush().equalsIgnoreCase(""));
    }
}
