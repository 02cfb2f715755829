/*
 * Adapts Xiaomi push to the OemPushRegister hooks. Registration uses the app id and key from
 * MiPushKeys. After registration the GUID is set as the alias. Unregistering clears notifications,
 * pauses and unregisters the SDK, then posts an UnregisterCommand. buildParams packs the reg id,
 * GUID, push type and joined local topics into a parameter map. One instance exists, created
 * lazily through a holder class.
 */
package com.tencent.reading.push.mipush;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.oem.OemPushRegister;
import com.tencent.reading.push.command.UnregisterCommand;
import com.tencent.reading.push.util.PushLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 小米推送的 OEM 适配
 */
public class MiPushPusher extends OemPushRegister {

    @Override
    public Map<String, String> buildParams(String param1, String param2) {
        // param1 is stored as mipushtype and param2 as miregid.
        final Map<String, String> params = new HashMap<>();
        params.put("miregid", param2);
        params.put("mideviceid", getGuid());
        params.put("mipushtype", param1);
        params.put("push_switch", MiPushManager.joinLocalTopics());
        return params;
    }

    @Override
    public boolean isEnabled() {
        return MiPushUtils.isMiPushEnabled();
    }

    @Override
    public boolean isSupported() {
        return MiPushUtils.shouldUseMiuiPush();
    }

    @Override
    public void onBeforeRegister() {
        try {
            // Errors from the SDK registration call are logged, not thrown, so the register flow
            // carries on.
            MiPushClient.registerPush(PushBridge.getContext(), MiPushKeys.miAppId, MiPushKeys.miAppKey);
        } catch (Throwable ex) {
            PushLogger.error("OEMPush", PushLogger.getStackTraceString(ex));
        }
    }

    @Override
    public void onRegisterResult() {
        try {
            String GUID = getGuid();
            // A null GUID is replaced with an empty alias; any failure while setting the alias is
            // silently ignored.
            if (GUID == null) {
                GUID = "";
            }
            // 使用GUID设置小米别名
            MiPushClient.setAlias(PushBridge.getContext(), GUID, null);
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onBeforeUnregister() {
        try {
            // 平台反注册小米Push
            MiPushClient.clearNotification(PushBridge.getContext());
            MiPushClient.pausePush(PushBridge.getContext(), null);
            MiPushClient.unregisterPush(PushBridge.getContext());
            PushEventBus.getInstance().postUnregister(new UnregisterCommand(getRegisterId()));
        } catch (Throwable t) {
            PushLogger.error("OEMPush", PushLogger.getStackTraceString(t));
        }
    }

    private MiPushPusher() {
    }

    public static OemPushRegister getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The instance is built on the first getInstance call, through the JVM's class initialisation,
     * which is thread-safe.
     */
    private static class Holder {
        public static final MiPushPusher INSTANCE = new MiPushPusher();
    }


}
