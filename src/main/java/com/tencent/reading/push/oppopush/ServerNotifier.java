/*
 * Sends OPPO registration state to the server through PushBridgeSender: a register report with the
 * new id, an unregister report with the stored id, and a regfail report. The register and
 * unregister callbacks clear RegisterThrottle.inProgress whatever the outcome. When the server
 * returns "0" they update PushPrefs: register stores the time and keeps the id as history, and
 * unregister clears both ids. The unregister path also holds a StartupLatch until its request ends
 * and resumes the task PushRegistrar paused.
 */
package com.tencent.reading.push.oppopush;

import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.bridge.http.BridgeResultCallback;
import com.tencent.reading.push.bridge.http.PushBridgeSender;
import com.tencent.reading.push.bridge.http.PushHttpError;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.mipush.MiPushRegRet;
import com.tencent.reading.push.task.StartupLatch;
import com.tencent.reading.push.util.PushLogger;

/**
 * 向服务端通知OPPO推送的注册状态
 */
public class ServerNotifier {

    /**
     * The callback captures the final regId, so the id saved as history is the one that was
     * reported, not whatever PushPrefs holds when the reply arrives.
     */
    static void notifyRegistered(final String regId) {
        PushLogger.debug("OPPOPush", "Notify OPPO Registered , regId is:" + regId + " | guid is: " + DeviceInfo.getGuid());
        PushRequest request = PushRequestFactory.createOppoRequest(regId, "register");
        BridgeResultCallback<MiPushRegRet> callback = new BridgeResultCallback<MiPushRegRet>() {
            @Override
            public void onSuccess(PushRequest request, MiPushRegRet result) {
                // The server signals success with the string "0". Any other value leaves the last
                // register time unchanged, so isRegisterExpired keeps returning true and later
                // syncs try again.
                if ("0".equals(result.getReturnValue())) {
                    PushLogger.debug("OPPOPush", "Notify OPPOPush Reg RecvOK and Success.");
                    //保存注册时间和注册ID
                    PushPrefs.setLastRegisterTime(System.currentTimeMillis());
                    PushPrefs.setHistoryRegisterId(regId);
                } else {
                    PushLogger.error("OPPOPush",
                            "Notify OPPOPush Reg Fail, Server Return Error, Return:" + result.getReturnValue() +
                                    ", Info:" + result.getReturnInfo());
                }
                // The flag is released on success and on a server error alike; only after that can
                // canRegister or tryAcquireRegister start another attempt.
                RegisterThrottle.inProgress = false;
            }

            @Override
            public void onHttpError(PushRequest request, PushHttpError error, String message) {
                PushLogger.error("OPPOPush", "Notify OPPOPush Reg Fail, Http Receive Error, RetCode" + error + ", Msg:" + message);
                RegisterThrottle.inProgress = false;
            }

            @Override
            public void onCancelled(PushRequest request) {
                PushLogger.error("OPPOPush", "Notify HWPush Reg Fail, Http Receive Cancelled.");
                RegisterThrottle.inProgress = false;
            }
        };
        PushBridgeSender.sendWithType(request, callback, MiPushRegRet.class);
    }

    /**
     * regId is the id that PushActionHandler case 258 reads from PushPrefs.
     */
    static void notifyUnregistered(final String regId) {
        PushRequest request = PushRequestFactory.createOppoRequest(regId, "unregister");
        PushLogger.debug("OPPOPush", "Notify OPPOPush UnRegister , regId is: " + regId + " | guid is: " + DeviceInfo.getGuid());
        // When the request is null nothing is sent, and the latch and the paused task are left
        // untouched.
        if (request != null) {
            final StartupLatch latch = new StartupLatch();
            // scheduleWait is paired with markReady, which each of the three callbacks calls once
            // the request ends.
            latch.scheduleWait();

            //结束注销流程开始时创建的任务
            cancelCurrentTask();

            BridgeResultCallback<MiPushRegRet> callback = new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request, MiPushRegRet result) {

                    //请求结束
                    latch.markReady();
                    // result is declared as MiPushRegRet, so this check fails only when the result
                    // is null.
                    if (result instanceof MiPushRegRet) {

                        if ("0".equals(result.getReturnValue())) {
                            PushLogger.debug("OPPOPush", "Notify OPPOPush Unregister Success.");
                            // Clearing both ids, together with the hasDoneUnregister flag set by
                            // PushActionHandler, makes tryAcquireRegister refuse further
                            // unregister attempts.
                            PushPrefs.setRegisterId("");
                            PushPrefs.setHistoryRegisterId("");
                        } else {
                            PushLogger.error("OPPOPush",
                                    "Notify OPPOPush Unregister Fail, Server Return Error, Return:"
                                            + result.getReturnValue() + ", Info:" + result.getReturnInfo());
                        }
                    } else {
                        PushLogger.error("OPPOPush", "Notify OPPOPush Unregister Fail, Result Not Instanceof  MiPushRegRet");
                    }
                    RegisterThrottle.inProgress = false;

                }

                @Override
                public void onHttpError(PushRequest request, PushHttpError error, String message) {
                    RegisterThrottle.inProgress = false;
                    //请求结束
                    latch.markReady();
                    PushLogger.debug("OPPOPush", "Unregister failed. msg = " + message);
                }

                @Override
                public void onCancelled(PushRequest request) {
                    RegisterThrottle.inProgress = false;
                    //请求结束
                    latch.markReady();
                }
            };
            PushBridgeSender.sendWithType(request, callback, MiPushRegRet.class);
        }
    }

    /**
     * payloadInfo goes into the id slot of the request, and PushRegistrar passes an empty string.
     * The callbacks do nothing, so the outcome is neither logged nor retried, and inProgress is
     * not touched here.
     */
    static void notifyRegisterFailed(String payloadInfo) {
        PushRequest request = PushRequestFactory.createOppoRequest(payloadInfo, "regfail");
        PushLogger.debug("OPPOPush", "Notify HWPush Register Fail , regId is: " + payloadInfo + " | guid is: " + DeviceInfo.getGuid());
        if (request != null) {
            BridgeResultCallback<String> callback = new BridgeResultCallback<String>() {
                @Override
                public void onSuccess(PushRequest request, String result) {
                }

                @Override
                public void onHttpError(PushRequest request, PushHttpError error, String message) {

                }

                @Override
                public void onCancelled(PushRequest request) {

                }
            };
            PushBridgeSender.sendText(request, callback);
        }
    }

    /**
     * Resumes the task created in PushRegistrar.unregister, and does nothing if no unregister has
     * started in this process.
     */
    private static void cancelCurrentTask() {
        if (PushRegistrar.cancelTask != null) {
            PushRegistrar.cancelTask.onResume();
        }
    }

}
