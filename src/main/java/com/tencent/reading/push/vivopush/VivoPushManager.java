/*
 * Registers this device for vivo push through the shared OemPushRegister flow. It supplies the
 * vivo-specific checks, the SDK calls made before register and unregister, and the request
 * parameters. It also unregisters a replaced registration id on the server.
 */
package com.tencent.reading.push.vivopush;

import com.tencent.reading.push.oem.OemPushRegister;
import com.tencent.reading.push.client.PushCallback;
import com.tencent.reading.push.util.PushLogger;

import java.util.HashMap;
import java.util.Map;

public class VivoPushManager extends OemPushRegister {

    private VivoPushManager() {}

    /**
     * Enabled means running on a vivo device, while isSupported below adds the bridge and config
     * switches.
     */
    @Override
    public boolean isEnabled() {
        return VivoPushClient.isVivoDevice();
    }

    @Override
    protected boolean isSupported() {
        return VivoPushClient.isPushEnabled();
    }

    /**
     * The SDK must be initialized before turning push on; initPush returns early once it has
     * succeeded.
     */
    @Override
    protected void onBeforeRegister() {
        VivoPushClient.initPush();
        VivoPushClient.turnOnPush2();
    }

    @Override
    protected void onBeforeUnregister() {
        VivoPushClient.initPush();
        VivoPushClient.turnOffPush2();
    }

    /**
     * The push key is sent as the vivo token, and the action is passed through as the request
     * type, for example "unregister" from unregisterOld.
     */
    @Override
    protected Map<String, String> buildParams(final String action, final String pushKey) {
        final Map<String, String> params = new HashMap<>();
        params.put("pushsystem", "vivopush");
        params.put("vivotoken", pushKey);
        params.put("vivodeviceid", getGuid());
        params.put("vivopushtype", action);
        return params;
    }

    /**
     * Sends an unregister request for an outdated token. Success and failure are only logged, and
     * a timeout is ignored.
     */
    void unregisterOld(String oldtoken) {
        sendRequest("unregister", oldtoken, new PushCallback() {
            @Override
            public void onSuccess() {
                PushLogger.verbose("VIVOPush","unregister old regid success");
            }

            @Override
            public void onFailure() {
                PushLogger.verbose("VIVOPush","unregister old regid error");
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    @Override
    protected void onRegisterResult() {
    }

    /**
     * Holder class creates the singleton on first getInstance call.
     */
    private static class VivoPushManagerHolder {
        public static final VivoPushManager INSTANCE = new VivoPushManager();
    }

    public static VivoPushManager getInstance() {
        return VivoPushManagerHolder.INSTANCE;
    }
}
