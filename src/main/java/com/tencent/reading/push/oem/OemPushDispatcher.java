/*
 * Decides, each time it is called with a start intent, which set of vendor push registrations to
 * run. Nothing runs unless PushBridge2 reports availability. A remote switch then picks the newer
 * registrars, which take no intent, or the older utilities, which read the intent. The Vivo
 * registration runs on both paths.
 */
package com.tencent.reading.push.oem;

import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.hwpush.HuaweiPushUtils;
import com.tencent.reading.push.mipush.MiPushPusher;
import com.tencent.reading.push.mipush.MiPushUtils;
import com.tencent.reading.push.mzpush.MeizuPushUtils;
import com.tencent.reading.push.mzpush.MzPushChannel;
import com.tencent.reading.push.oppopush.OppoPushProvider;
import com.tencent.reading.push.oppopush.PushRegistrar;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.vivopush.VivoPushManager;

/**
 * OEMPush模块下发调度中心, 根据配置开关进行分流.
 */
public class OemPushDispatcher {

    private static final String OEM_PUSH = "OEMPush";

    /**
     * True only when the config value is exactly 1; any other value, including 0, sends dispatch
     * to the older path.
     */
    public static boolean isOemPushEnabled() {
        // 灰度开关是否允许使用新的oempush
        boolean allowed = 1 == PushConfig.getInstance().useOEMPush;
        return allowed;
    }

    public static void dispatch(Intent intent) {
        // Returning here also skips the Vivo registration at the end.
        if (!PushBridge2.isAvailable()) {
            return;
        }
        if (isOemPushEnabled()) {
            MiPushPusher.getInstance().registerPush();
            MzPushChannel.buildRegisterObservable().registerPush();
            OppoPushProvider.getInstance().registerPush();
        } else {
            MiPushUtils.startPush(intent);
            HuaweiPushUtils.registerFromIntent(intent);
            MeizuPushUtils.handleAppStartIntent(intent);
            PushRegistrar.sync();
            PushLogger.verbose(OEM_PUSH, "RemoteConfig disAllowed. Use old OEMPush module.");
        }
        // Runs after either branch, so Vivo is never switched by the config flag.
        VivoPushManager.getInstance().registerPush();
    }

}
