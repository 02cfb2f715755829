/*
 * Decides when to start MiPush and supplies the device and config checks that MiPushManager and
 * MiPushTopicSubscriber consult.
 */
package com.tencent.reading.push.mipush;

import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.config.RemoteConfig;
import com.tencent.reading.push.config.PushPrefs;
import com.tencent.reading.push.util.PushLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushUtils {
    /**
     * Starts registration only on an eligible device, and only when push is already marked running
     * or remote config allows it. A "From" extra equal to "appstart", in any case, sets
     * forceRegister, so the server report is sent even when nothing is stale; a null intent does
     * not. The listener only logs on success.
     */
    public static void startPush(Intent intent) {
        boolean isLocalEnabled;
        if (!isMiuiEligible()) {
            return;
        }
        boolean isRemoteConfigAllowsPush = isMiPushEnabled();
        if (!PushPrefs.isMipushRunning() && !isRemoteConfigAllowsPush) {
            return;
        }
        if (intent == null) {
            isLocalEnabled = false;
        } else {
            String pSource = intent.getStringExtra("From");
            isLocalEnabled = pSource != null && "appstart".equalsIgnoreCase(pSource);
        }
        MiPushManager.register(new MiPushManager.StateListener() {
            @Override
            public void onSuccess() {
                if (MiPushUtils.isAlwaysOpenNormalPush()) {
                    PushLogger.log("PushService", "MiPush Start OK and now Running, RemoteConfig[alwaysOpenNormalPush] is true. Normal Push is Running too.");
                } else {
                    PushLogger.log("PushService", "MiPush Start OK and now Running, RemoteConfig[alwaysOpenNormalPush] is false. Normal Push is Intercepted!");
                }
            }

            @Override
            public void onStopped(int state) {
            }

            @Override
            public void onError(int state, int error, String msg) {
            }

            @Override
            public void onUnregistered(int type) {
            }
        }, isLocalEnabled);
    }

    public static boolean shouldUseMiuiPush() {
        return MiPushClient.shouldUseMIUIPush(PushBridge.getContext());
    }

    public static boolean isMiuiEligible() {
        return shouldUseMiuiPush();
    }

    /**
     * Both the remote switch and PushBridge2 must allow push.
     */
    public static boolean isMiPushEnabled() {
        return isEnableMiPushRemote() && isNormalPushAllowed();
    }

    public static boolean isNormalPushAllowed() {
        return PushBridge2.isEnabled();
    }

    /**
     * A value of "1" or blank enables MiPush; a null config disables it.
     */
    public static boolean isEnableMiPushRemote() {
        RemoteConfig config = PushConfig.getConfig();
        return config != null && (config.getEnableMiPush().equalsIgnoreCase("1") || config.getEnableMiPush().equalsIgnoreCase(""));
    }

    /**
     * Only "1" turns this on; in startPush it changes only the log text.
     */
    public static boolean isAlwaysOpenNormalPush() {
        RemoteConfig config = PushConfig.getConfig();
        return config != null && config.getAlwaysOpenNormalPush().equalsIgnoreCase("1");
    }

    /**
     * Builds a new array on each call.
     */
    public static String[] getDefaultTopics() {
        String[] result = {"reading_default"};
        return result;
    }
}
