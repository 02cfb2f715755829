/*
 * Adapts Meizu push to the OemPushRegister contract as a single lazily created instance.
 * onBeforeRegister and onBeforeUnregister call the Meizu SDK, buildParams builds the report
 * fields, and isEnabled and isSupported answer from MeizuPushUtils. Here isEnabled returns the
 * device check and isSupported the config check. Unlike MeizuPushManager, it keeps no token or
 * flags of its own.
 */
package com.tencent.reading.push.mzpush;

import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.config.PushConstants;
import com.tencent.reading.push.oem.OemPushRegister;
import com.tencent.reading.push.util.PushLogger;

import java.util.HashMap;
import java.util.Map;

public class MzPushChannel extends OemPushRegister {

    /**
     * The holder class is initialised on first use, which the JVM does once, so every caller gets
     * the same object.
     */
    public static OemPushRegister buildRegisterObservable() {
        return MzPushChannel.InstanceHolder.INSTANCE;
    }

    @Override
    public Map<String, String> buildParams(String reported, String pushId) {
        Map<String, String> params = new HashMap<>();
        params.put("pushsystem", "mzpush");
        params.put("mztoken", pushId);
        params.put("mzdeviceid", getGuid());
        params.put("mzpushtype", reported);
        params.put("push_switch", MeizuPushManager.joinTags());
        return params;
    }

    @Override
    public boolean isEnabled() {
        return MeizuPushUtils.isMeizuSupported();
    }

    @Override
    public boolean isSupported() {
        return MeizuPushUtils.isEnabledByConfig();
    }

    @Override
    public void onBeforeRegister() {
        // Throwable is caught, so SDK failures, including Errors, are only logged.
        try {
            PushManager.register(
                    PushBridge.getApplication(),
                    PushConstants.MEIZU_APP_ID,
                    PushConstants.MEIZU_APP_KEY);
        } catch (Throwable e) {
            String meizuTrace = PushLogger.getStackTraceString(e);
            PushLogger.error("OEMPush", meizuTrace);
        }
    }

    @Override
    public void onRegisterResult() {

    }

    @Override
    public void onBeforeUnregister() {
        try {
            PushManager.unRegister(
                    PushBridge.getApplication(),
                    MeizuPushConstants.appId,
                    MeizuPushConstants.appKey);
        } catch (Throwable e) {
            String meizuTrace = PushLogger.getStackTraceString(e);
            PushLogger.error("OEMPush", meizuTrace);
        }
    }

    private static class InstanceHolder {
        public static final MzPushChannel INSTANCE = new MzPushChannel();
    }

    /**
     * The private constructor keeps INSTANCE as the only object.
     */
    private MzPushChannel() {
    }
}
