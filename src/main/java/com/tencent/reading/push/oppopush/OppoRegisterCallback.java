/*
 * Receives the SDK's results for register and unregister calls and routes them onward. Both
 * handlers first call the parent and log, then act only when the response code is 0. When
 * OemPushDispatcher reports OEM push as enabled, the result is posted on PushEventBus. Otherwise
 * PushActionHandler.dispatch runs whatever step its action field names at that moment. The
 * remaining overrides only forward to the parent.
 */
package com.tencent.reading.push.oppopush;

import android.text.TextUtils;

import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.oem.OemPushDispatcher;
import com.tencent.reading.push.command.PushCommand;
import com.tencent.reading.push.command.UnregisterCommand;
import com.tencent.reading.push.util.PushLogger;

import java.util.List;

public class OppoRegisterCallback extends com.heytap.mcssdk.c.b_2 {

    @Override
    public void ʻ(int responseCode, String registerID) {
        super.ʻ(responseCode, registerID);
        PushLogger.verbose("OPPOPush", "onRegister registerID = " + registerID + " responseCode = " + responseCode);
        // A null or empty registerID is ignored even when the code is 0, so neither the event bus
        // nor dispatch ever receives an empty id from this path.
        if (isSuccess(responseCode) && !TextUtils.isEmpty(registerID)) {
            if (OemPushDispatcher.isOemPushEnabled()) {
                //分发注册命令
                PushEventBus.getInstance().post(new PushCommand(registerID));
            } else {
                // The action code set before the register call decides the effect: 257 stores and
                // reports the id, while 259 stores it and then starts unregistering.
                PushActionHandler.dispatch(registerID);
            }
        }
    }

    @Override
    public void ʻ(int responseCode) {
        super.ʻ(responseCode);
        PushLogger.verbose("OPPOPush", "onUnRegister responseCode = " + responseCode);
        if (isSuccess(responseCode)) {
            if (OemPushDispatcher.isOemPushEnabled()) {
                //分发取消注册命令
                PushEventBus.getInstance().post(new UnregisterCommand(OppoPushProvider.getInstance().getRegisterId()));
            } else {
                // No id is passed here, because case 258, which unregisterWithOppo sets, reads the
                // stored id from PushPrefs instead.
                PushActionHandler.dispatch(null);
            }
        }
    }

    @Override
    public void ʻ(int responseCode, int dayLimitation) {
        super.ʻ(responseCode, dayLimitation);
    }

    @Override
    public void ʼ(int responseCode, int dayLimitation) {
        super.ʼ(responseCode, dayLimitation);
    }

    @Override
    public void ʻ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ʻ(responseCode, list);
    }

    @Override
    public void ʼ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ʼ(responseCode, list);
    }

    @Override
    public void ʽ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ʽ(responseCode, list);
    }

    @Override
    public void ʾ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ʾ(responseCode, list);
    }

    @Override
    public void ʿ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ʿ(responseCode, list);
    }

    @Override
    public void ˆ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ˆ(responseCode, list);
    }

    @Override
    public void ˈ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ˈ(responseCode, list);
    }

    @Override
    public void ˉ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ˉ(responseCode, list);
    }

    @Override
    public void ˊ(int responseCode, List<com.heytap.mcssdk.d.f> list) {
        super.ˊ(responseCode, list);
    }

    @Override
    public void ʼ(int responseCode, String registerID) {
        super.ʼ(responseCode, registerID);
    }

    /**
     * 判断返回码是否表示成功
     */
    private boolean isSuccess(int code) {
        // Only 0 counts as success; every other code is dropped, and the only trace it leaves is
        // the log line written above.
        return code == 0;
    }
}
