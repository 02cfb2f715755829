/*
 * Answers the eligibility questions used by the provider and by PushRegistrar. It checks whether
 * the SDK reports device support, treating any exception as unsupported. It checks whether both
 * the server switch and the user setting allow push, and whether an unregister attempt may start.
 */
package com.tencent.reading.push.oppopush;

import android.text.TextUtils;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.mipush.MiPushUtils;
import com.tencent.reading.push.util.PushLogger;

/**
 * 判断是否满足OPPO推送条件
 */
class PushEligibility {

    private static final String TAG = "OPPOPush";

    /**
     * 判断当前设备是否支持OPPO推送
     */
    static boolean isOppoPushSupported() {
        boolean supportOPPOPush = false;
        try {
            supportOPPOPush = com.heytap.mcssdk.a_2.ʻ_4(PushBridge.getContext());
        } catch (Throwable e) {
            PushLogger.error(TAG, PushLogger.getStackTraceString(e));
        }

        PushLogger.verbose(TAG, "isSupportOPPOPush = " + supportOPPOPush);

        return supportOPPOPush;
    }


    static boolean isPushAllowed() {
        // Because && short-circuits, the user setting is neither read nor logged when the server
        // switch is off.
        return isRemoteConfigEnabled() && isUserAllowPush();
    }

    private static boolean isRemoteConfigEnabled() {
        //服务端配置是否打开(可以推送)
        int allowOPPOPush = PushConfig.getInstance().allowOPPOPush;
        // Only the exact value 1 enables push; 0 or any other number disables it.
        boolean remoteSwitch = 1 == allowOPPOPush;
        PushLogger.verbose(TAG, "isRemoteConfigEnabled = " + remoteSwitch);
        return remoteSwitch;
    }

    private static boolean isUserAllowPush() {
        boolean userAllowPush = MiPushUtils.isNormalPushAllowed();
        PushLogger.verbose(TAG, "isUserAllowPush = " + userAllowPush);
        return userAllowPush;
    }

    /**
     * PushRegistrar.unregister uses this as its guard. It fails while inProgress is set, or when
     * an unregister has already finished and no id is stored. Otherwise it sets inProgress, which
     * is later cleared by ServerNotifier callbacks.
     */
    static boolean tryAcquireRegister() {
        if (RegisterThrottle.inProgress) {
            return false;
        }
        if (PushPrefs.hasDoneUnregister() && TextUtils.isEmpty(PushPrefs.getRegisterId())) {
            return false;
        }

        RegisterThrottle.inProgress = true;

        return true;
    }
}
