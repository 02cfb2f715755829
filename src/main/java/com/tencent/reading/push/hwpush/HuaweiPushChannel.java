/*
 * Connects a Huawei (HMS) push channel to the shared OEM registration flow as a lazily built
 * singleton. Before registration it asks HMSAgent for a token and reports any non-zero result
 * code. Before unregistration it deletes the stored register id and posts an UnregisterCommand. A
 * registration result is also handed to HuaweiPushManager.onHuaweiPushRunning, which may schedule
 * the push process to stop.
 */
package com.tencent.reading.push.hwpush;

import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.oem.OemPushRegister;
import com.tencent.reading.push.command.UnregisterCommand;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.util.PushLogger;

import java.util.HashMap;
import java.util.Map;

public class HuaweiPushChannel extends OemPushRegister {
    @Override
    public boolean isEnabled() {
        return HuaweiPushUtils.isHuaweiPushAvailable();
    }

    @Override
    public boolean isSupported() {
        return HuaweiPushUtils.isConfigHwPushEnabled();
    }

    @Override
    protected void onResult2(String rst, int errCode) {
        // The parent handling runs first; only after it does HuaweiPushManager decide whether to
        // stop the push process or hand off to the wake manager.
        super.onResult2(rst, errCode);
        PushLogger.debug("OEMPush", "onHuaweiPushRunning. Suicide");
        HuaweiPushManager.onHuaweiPushRunning();
    }

    @Override
    public void onBeforeRegister() {
        try {
            // Only a result code reaches this handler, so this call reports failures and does not
            // read the token itself.
            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rst) {
                    PushLogger.debug("OEMPush", "HWPush getToken. rst = " + rst);
                    if (rst != 0) {
                        BossReporter.reportHwTokenError(rst);
                    }
                }
            });
        } catch (Throwable t) {
            // Any Throwable from the HMS agent is logged and swallowed, so registration never
            // fails because of it.
            PushLogger.error("OEMPush", PushLogger.getStackTraceString(t));
        }
    }

    @Override
    public void onBeforeUnregister() {
        try {
            String oldToken = getRegisterId();
            // With no stored register id there is nothing to delete, and no UnregisterCommand is
            // posted.
            if (!TextUtils.isEmpty(oldToken)) {
                PushLogger.debug("OEMPush", "HWPush is UnRegistering.");
                HMSAgent.Push.deleteToken(oldToken, new DeleteTokenHandler() {
                    @Override
                    public void onResult(int rst) {
                        PushLogger.debug("OEMPush", "HWPush deleteToken. rst = " + rst);
                    }
                });
                // Posted right after deleteToken is called, without waiting for its result code.
                PushEventBus.getInstance().post(new UnregisterCommand(oldToken));
            }
        } catch (Throwable t) {
            PushLogger.error("OEMPush", PushLogger.getStackTraceString(t));
        }
    }

    @Override
    public Map<String, String> buildParams(String pushType, String token) {
        Map<String, String> params = new HashMap();
        params.put("pushsystem", "huaweipush");
        params.put("huaweitoken", token);
        // The device id comes from the inherited getGuid; the pushType and token arguments are
        // stored exactly as passed.
        params.put("huaweideviceid", getGuid());
        params.put("huaweipushtype", pushType);
        return params;
    }

    @Override
    public void onRegisterResult() {
    }

    private HuaweiPushChannel() {
    }

    public static OemPushRegister buildRegisterObservable() {
        // Every call returns the same instance, created the first time through InstanceHolder.
        return InstanceHolder.instance;
    }

    /**
     * The instance is created on the first buildRegisterObservable call, and JVM class initialisation keeps
     * that thread-safe.
     */
    private static class InstanceHolder {
        public static final HuaweiPushChannel instance = new HuaweiPushChannel();
    }
}
