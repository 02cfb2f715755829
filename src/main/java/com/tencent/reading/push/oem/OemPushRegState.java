/*
 * Holds the shared state of one OEM registration round and implements PushClient for
 * OemPushRegister. isBound and isConnecting decide whether a register or an unregister round may
 * start, and set the busy flag when they allow one. disconnect clears that flag at the end of each
 * round. The token is stored through OemPushPrefs: getToken returns the device guid, getServerUrl
 * returns the stored register id. sendRequest reports the operation to the server and maps the
 * reply onto the PushCallback.
 */
package com.tencent.reading.push.oem;

import android.text.TextUtils;

import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.bridge.http.BridgeResultCallback;
import com.tencent.reading.push.bridge.http.PushBridgeSender;
import com.tencent.reading.push.bridge.http.PushHttpError;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.common.PushEventBus;
import com.tencent.reading.push.mipush.MiPushRegRet;
import com.tencent.reading.push.client.PushCallback;
import com.tencent.reading.push.client.PushClient;
import com.tencent.reading.push.command.PushCommand;
import com.tencent.reading.push.command.UnregisterCommand;
import com.tencent.reading.push.util.PushLogger;

import java.util.Map;

/**
 * 统一 推送通道的状态
 */
public class OemPushRegState implements PushClient {

    private static final String OEM_PUSH = "OEMPush";

    /**
     * 是否正在进行注册/反注册流程
     */
    private volatile boolean registered = false;

    /**
     * Lets the first isBound call on each instance start a registration, whatever id and time are
     * stored.
     */
    private volatile boolean firstRun = true;

    @Override
    public boolean isBound() {
        // A round is already running, so no second one may start.
        if (registered) {
            return false;
        }
        if (firstRun) {
            registered = true;
            firstRun = false;
            return true;
        }
        // Skips registration when an id is stored and it was saved within 8 h (28,800,000 ms).
        // Example: saved 3 h ago gives 10,800,000, which is within the window, so false. Math.abs
        // also treats a saved time up to 8 h in the future as recent.
        if (!TextUtils.isEmpty(OemPushPrefs.getRegisterId()) &&
                // 上次注册时间离现在未超过 8h, 则不重复参与注册
                Math.abs(System.currentTimeMillis() - OemPushPrefs.getLastRegisterTime()) <= 8 * 60 * 60 * 1000) {
            return false;
        }
        // The assignment both marks the state busy and returns true.
        return registered = true;
    }

    @Override
    public boolean isConnecting() {
        if (registered) {
            return false;
        }
        // 只有在本地存有 registerId 的情况下, 才需要反注册
        if (TextUtils.isEmpty(OemPushPrefs.getRegisterId())) {
            return false;
        }
        // Same busy marking as isBound; a stored id is the only condition for an unregister.
        return registered = true;
    }

    @Override
    public boolean isEnabled() {
        return PushBridge2.isEnabled();
    }

    @Override
    public String getToken() {
        // The device guid serves as the token; notifyServer logs it and passes it to the request
        // factory.
        return DeviceInfo.getGuid();
    }

    @Override
    public String getServerUrl() {
        // Returns the stored register id, not a URL; OemPushRegister.getRegisterId reads it
        // through this method.
        return OemPushPrefs.getRegisterId();
    }

    @Override
    public void setToken(String token) {
        OemPushPrefs.saveRegisterId(token);
        // Storing the time with the id starts the 8-hour window used by isBound.
        OemPushPrefs.saveLastRegisterTime(System.currentTimeMillis());
    }

    @Override
    public void clearToken() {
        OemPushPrefs.saveRegisterId("");
        // After this, isConnecting returns false and isBound no longer skips for the 8-hour
        // window.
        OemPushPrefs.saveLastRegisterTime(0);
    }

    @Override
    public void sendRequest(String url, String opType, Map<String, String> params, PushCallback callback) {
        // The url argument carries the register id from OemPushRegister.sendRequest and becomes
        // the token in notifyServer.
        notifyServer(url, opType, callback, params);
    }

    @Override
    public void disconnect() {
        // OemPushRegister.onResult2 calls this after every result, so each round ends here and the
        // next round can start.
        registered = false;
        // 清理事件总线中的注册/反注册命令
        PushEventBus.getInstance().remove(PushCommand.class);
        PushEventBus.getInstance().remove(UnregisterCommand.class);
    }

    /**
     * 注册或者注销 token
     */
    private void notifyServer(String token, final String opType, final PushCallback callback, Map<String, String> params) {
        PushLogger.debug(OEM_PUSH, "Notify " + OEM_PUSH + " " + opType + " , token is:" + token + " | guid is: " + getToken());

        PushRequest request = PushRequestFactory.createRegisterRequest(token, getToken(), opType);
        // A null request returns without calling the callback, so no result is reported for this
        // operation.
        if (request == null) {
            PushLogger.debug(OEM_PUSH, "create " + OEM_PUSH + " request failed. opType = " + opType);
            return;
        }

        // 请求参数
        request.addParams(params);

        PushBridgeSender.sendWithType(request, new BridgeResultCallback<MiPushRegRet>() {
            @Override
            public void onSuccess(PushRequest request, MiPushRegRet model) {
                // "0" counts as success; "-1" and any other value both call onFailure and differ
                // only in the logged message.
                if (model.getReturnValue().equals("0")) {
                    PushLogger.debug(OEM_PUSH, "Notify " + OEM_PUSH + " " + opType + " RecvOK and Success.");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (model.getReturnValue().equals("-1")) {
                    PushLogger.error(OEM_PUSH, "Notify " + OEM_PUSH + " " + opType +
                            " Fail, Server Return Fail(-1), Info:" + model.getReturnInfo());
                    if (callback != null) {
                        callback.onFailure();
                    }
                } else {
                    PushLogger.error(OEM_PUSH, "Notify " + OEM_PUSH + " " + opType + " Fail, Server Return Error, Return:" +
                            model.getReturnValue() + ", Info:" + model.getReturnInfo());
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(PushRequest request, PushHttpError error, String msg) {
                PushLogger.error(OEM_PUSH, "Notify " + OEM_PUSH + " " + opType +
                        " Fail, Http Receive Error, RetCode" + error + ", Msg:" + msg);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(PushRequest request) {
                PushLogger.error(OEM_PUSH, "Notify " + OEM_PUSH + " " + opType + " Fail, Http Receive Cancelled.");
                if (callback != null) {
                    // A cancelled request is reported as a timeout, which OemPushRegister turns
                    // into RET_TIMEOUT.
                    callback.onTimeout();
                }
            }
        }, MiPushRegRet.class);
    }

}
