/*
 * Drives Huawei push registration with static state: register arms a 200 s timeout and asks HMS
 * for a token, and onRegisterResult takes the token and reports it to the server. Both token and
 * registration are refreshed on an 8-hour cycle kept in PushPrefs. The shared flag registering
 * lets only one attempt run at a time. onRegisterResult, unregister, the timeout task and the fast
 * path in register each clear it. After a successful registration, onHuaweiPushRunning may stop
 * the push process, unless disablePushProcessAfterRegistered is false or the main process is
 * running.
 */
package com.tencent.reading.push.hwpush;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.reading.push.PushMainService;
import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.http.BridgeResultCallback;
import com.tencent.reading.push.bridge.http.PushBridgeSender;
import com.tencent.reading.push.bridge.http.PushHttpError;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.common.PushTimeRecord;
import com.tencent.reading.push.mipush.MiPushRegRet;
import com.tencent.reading.push.config.PushPrefs;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.task.StartupLatch;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.wake.manager.PushWakeManager;

import java.util.HashMap;
import java.util.Map;

public class HuaweiPushManager {
    /**
     * When false, onHuaweiPushRunning returns at once, so the push process is never stopped from
     * here.
     */
    public static boolean disablePushProcessAfterRegistered = false;
    /**
     * Set by each register call that gets past the registering guard; when true,
     * notifyServerRegistered always contacts the server, even if the registration is fresh.
     */
    private static boolean fromUser = false;
    /**
     * Posted 200000 ms (200 s) after a token request. If no result has cleared registering by
     * then, it drops the token, sends a "regfail" report and frees the flag for the next attempt.
     */
    private static Runnable registerTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (registering) {
                token = "";
                notifyServerRegisterFailed();
                PushLogger.error("HWPush", "Register HWPush cost too much time, Fail!");
                registering = false;
            }
        }
    };
    /**
     * Guards register against overlapping attempts. It stays true from the token request until a
     * result, an unregister or the timeout clears it.
     */
    private static boolean registering = false;
    /**
     * Set once and never cleared here, so at most one process exit is scheduled while this class
     * stays loaded.
     */
    private static volatile boolean exitScheduled = false;

    /**
     * In-memory token; "" means none. It is empty after a process start, so shouldRefreshToken
     * returns true until a token arrives.
     */
    private static String token = "";

    public static void register(boolean fromUser) {
        // When push is unavailable, a device that still holds a token on EMUI 4.0, or on 4.1 or
        // later without a notification center, gets it deleted and reported as unregistered.
        if (!HuaweiPushUtils.isHuaweiPushAvailable()) {
            if (HuaweiPushUtils.isEmui40()) {
                PushLogger.debug("HWPush", "Find EMUI4.0, try unregister HuaweiPush.");
                unregister();
            }
            if (HuaweiPushUtils.isEmui41OrLater() && !HuaweiPushUtils.hasNotificationCenter()) {
                PushLogger.debug("HWPush", "Find System is HuaWeiEMUI4or5 but does't has NC, try unregister HuaweiPush.");
                unregister();
            }
        } else if (!registering) {
            registering = true;
            HuaweiPushManager.fromUser = fromUser;
            try {
                // Fast path: push enabled and both checks fresh. The second check is only reached
                // when the first returns false, and it may write the token and guid to PushPrefs
                // even though it is called with false.
                if (HuaweiPushUtils.isHuaweiPushEnabled() && !shouldRefreshToken(false) && !shouldRefreshRegistration(false)) {
                    registering = false;
                    onHuaweiPushRunning();
                    return;
                }
                PushLogger.debug("HWPush", "--- start register hwpush! --- isenable= " + HuaweiPushUtils.isHuaweiPushEnabled());
                if (HuaweiPushUtils.isHuaweiPushEnabled()) {
                    // Removing first keeps a single pending timeout when register is called again.
                    PushBridge.removeCallbacks(registerTimeoutTask);
                    PushBridge.postDelayed(registerTimeoutTask, 200000L);
                    // The token arrives later through onRegisterResult, so registering stays true
                    // on purpose.
                    requestToken();
                    return;
                }
                PushBridge.removeCallbacks(registerTimeoutTask);
                // Push is switched off by config or by the user: unregister deletes any saved
                // token and clears registering.
                unregister();
            } catch (Exception e) {
                e.printStackTrace();
                // registering is still true here, so the empty token is handled as a failed
                // registration and reported as "regfail".
                onRegisterResult("");
            }
        }
    }

    public static void requestToken() {
        // The context returned here is not used.
        PushBridge.getContext();
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                PushLogger.debug("HWPush", "HWPush getToken. rst = " + rst);
            }
        });
    }

    public static void unregister() {
        // The saved token from PushPrefs is used, not the in-memory one, so a token from an
        // earlier process can still be deleted.
        String oldToken = PushPrefs.getHwpushToken();
        if (!TextUtils.isEmpty(oldToken)) {
            PushLogger.debug("HWPush", "HWPush is UnRegistering.");
            HMSAgent.Push.deleteToken(oldToken, new DeleteTokenHandler() {
                @Override
                public void onResult(int rst) {
                    PushLogger.debug("HWPush", "HWPush deleteToken. rst = " + rst);
                }
            });
            // Copied into the field so notifyServerUnregistered sends this token. The saved copy
            // is cleared only when the server answers "0".
            token = oldToken;
            notifyServerUnregistered();
        } else {
            PushLogger.debug("HWPush", "HWPush token is empty, does not need UnRegister.");
        }
        // Cleared even when there was no token, which also ends any attempt still in flight.
        registering = false;
    }

    public static void onRegisterResult(String utoken) {
        if (!registering) {
            // A late result, for example after the timeout fired, is only logged and never changes
            // state.
            if (TextUtils.isEmpty(utoken) || !utoken.equals(token)) {
                PushLogger.error("HWPush", "onReceiveHWPushRegisterResult when Not Connecting, result token is Not equals saved token! Token:" + utoken);
            }
        } else {
            token = utoken;
            if (TextUtils.isEmpty(token)) {
                token = "";
                notifyServerRegisterFailed();
                PushLogger.error("HWPush", "fail to get user's token.");
            } else {
                PushLogger.debug("HWPush", "Get HWPush Token Success:" + token + " | with guid: " + DeviceInfo.getGuid());
                collectDeviceInfo();
                // This runs before the token is saved. A new token therefore still differs from
                // PushPrefs, and shouldRefreshRegistration returns true, so the server is told
                // about it.
                notifyServerRegistered();
                PushPrefs.setHwpushToken(token);
                // Called after saving, so only the 8-hour check can return true. It then stamps
                // the success time: with no earlier stamp (0), now minus 0 exceeds 8 h and the
                // time is written.
                shouldRefreshToken(true);
                BossReporter.reportRegisterSuccess("huaweipush");
            }
            registering = false;
        }
    }

    public static void collectDeviceInfo() {
        PushBridge.getContext();
        Map<String, String> info = new HashMap();
        info.put("IMEI_IMSI", DeviceInfo.getGuid());
    }

    /**
     * Returns true when the in-memory token is empty, differs from the saved one, or was last
     * marked successful 28800000 ms (8 h) ago or more. Example: a success 9 h ago gives true, and
     * with updateTime the stamp moves to now, so checks in the next 8 h return false.
     */
    private static boolean shouldRefreshToken(boolean updateTime) {
        if (token == null || token.equalsIgnoreCase("")) {
            return true;
        }
        String saved = PushPrefs.getHwpushToken();
        if (!saved.equalsIgnoreCase(token)) {
            return true;
        }
        long last = PushPrefs.getHwpushRegSuccessTime();
        long now = System.currentTimeMillis();
        // Within the window the stamp is left alone, even when updateTime is true.
        if (now - last < 28800000) {
            return false;
        }
        if (updateTime) {
            PushPrefs.setHwpushRegSuccessTime(now);
        }
        return true;
    }

    private static boolean shouldRefreshRegistration(boolean updateTime) {
        // A missing token, a token that differs from PushPrefs or a changed device guid forces a
        // report. This branch writes the current token (if any) and guid to PushPrefs, so a second
        // call right after depends only on the report time.
        if (token == null || token.equalsIgnoreCase("") || !PushPrefs.getHwpushToken().equalsIgnoreCase(token) || !DeviceInfo.getGuid().equalsIgnoreCase(PushPrefs.getHwpushGuid())) {
            if (!(token == null || token.equalsIgnoreCase(""))) {
                PushPrefs.setHwpushToken(token);
            }
            PushPrefs.setHwpushGuid(DeviceInfo.getGuid());
            return true;
        }
        long last = PushPrefs.getHwpushTokenReportTime();
        long now = System.currentTimeMillis();
        // Same 8-hour window as shouldRefreshToken, but measured from the last time the server
        // accepted a report.
        if (now - last < 28800000) {
            return false;
        }
        if (updateTime) {
            PushPrefs.setHwpushTokenReportTime(now);
        }
        return true;
    }

    private static void notifyServerRegistered() {
        // Without a user request and with a fresh registration, the server call is skipped and the
        // channel counts as running.
        if (!(fromUser || shouldRefreshRegistration(false))) {
            onHuaweiPushRunning();
        } else {
            PushLogger.debug("HWPush", "Notify HWPush Registered , token is:" + token + " | guid is: " + DeviceInfo.getGuid());
            PushBridgeSender.sendWithType(PushRequestFactory.createHuaweiRequest(token, DeviceInfo.getGuid(), "register"), new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(com.tencent.reading.push.bridge.http.PushRequest request, com.tencent.reading.push.mipush.MiPushRegRet result) {
                    if (result.getReturnValue().equals("0")) {
                        PushLogger.debug("HWPush", "Notify HWPush Reg RecvOK and Success.");
                        // The report time is stamped only on the server's "0". Errors and other
                        // codes leave it alone, so the next register reports again.
                        shouldRefreshRegistration(true);
                        onHuaweiPushRunning();
                    } else if (result.getReturnValue().equals("-1")) {
                        PushLogger.error("HWPush", "Notify HWPush Reg Fail, Server Return Fail(-1), Info:" + result.getReturnInfo());
                    } else {
                        PushLogger.error("HWPush", "Notify HWPush Reg Fail, Server Return Error, Return:" + result.getReturnValue() + ", Info:" + result.getReturnInfo());
                    }
                }

                @Override
                public void onError(com.tencent.reading.push.bridge.http.PushRequest request, PushHttpError errorCode, String message) {
                    PushLogger.error("HWPush", "Notify HWPush Reg Fail, Http Receive Error, RetCode" + errorCode + ", Msg:" + message);
                }

                @Override
                public void onCancelled(com.tencent.reading.push.bridge.http.PushRequest request) {
                    PushLogger.error("HWPush", "Notify HWPush Reg Fail, Http Receive Cancelled.");
                }
            }, MiPushRegRet.class);
        }
    }

    private static void notifyServerUnregistered() {
        PushLogger.debug("HWPush", "Notify HWPush UnRegister , token is: " + token + " | guid is: " + DeviceInfo.getGuid());
        PushRequest request = PushRequestFactory.createHuaweiRequest(token, DeviceInfo.getGuid(), "unregister");
        // With no request built, nothing is sent and no latch is created.
        if (request != null) {
            final StartupLatch latch = new StartupLatch();
            // Each of the three outcomes marks the latch ready, so it is released on success, HTTP
            // error and cancellation alike.
            latch.scheduleWait();
            PushBridgeSender.sendWithType(request, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request, MiPushRegRet result) {
                    latch.markReady();
                    if (result.getReturnValue().equals("0")) {
                        PushLogger.debug("HWPush", "Notify HWPush Unregister Success.");
                        PushPrefs.setHwpushToken("");
                    } else if (result.getReturnValue().equals("-1")) {
                        PushLogger.error("HWPush", "Notify HWPush Unregister Fail, Server Return Fail(-1), Info:" + result.getReturnInfo());
                    } else {
                        PushLogger.error("HWPush", "Notify HWPush Unregister Fail, Server Return Error, Return:" + result.getReturnValue() + ", Info:" + result.getReturnInfo());
                    }
                }

                @Override
                public void onError(PushRequest request, PushHttpError errorCode, String message) {
                    latch.markReady();
                }

                @Override
                public void onCancelled(PushRequest request) {
                    latch.markReady();
                }
            }, MiPushRegRet.class);
        }
    }

    private static void notifyServerRegisterFailed() {
        PushLogger.debug("HWPush", "Notify HWPush Register Fail , token is: " + token + " | guid is: " + DeviceInfo.getGuid());
        // Only reports; all outcomes are ignored and no retry happens here.
        PushRequest request = PushRequestFactory.createHuaweiRequest(token, DeviceInfo.getGuid(), "regfail");
        if (request != null) {
            PushBridgeSender.sendWithType(request, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request, MiPushRegRet result) {
                }

                @Override
                public void onError(PushRequest request, PushHttpError errorCode, String message) {
                }

                @Override
                public void onCancelled(PushRequest request) {
                }
            }, MiPushRegRet.class);
        }
    }

    private static boolean isThrottleExpired() {
        // Compares against the last recorded exit with abs, so a clock set backwards still counts.
        // More than 120000 ms (2 min) since then counts as expired and records now as the new exit
        // time.
        if (Math.abs(System.currentTimeMillis() - PushTimeRecord.getLastExitTime()) > 120000) {
            PushTimeRecord.setLastExitTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    private static void scheduleExitProcess() {
        if (!exitScheduled) {
            long delayTime;
            exitScheduled = true;
            // A fresh exit waits 2000 ms. One within 2 minutes of the last waits 300000 ms (5
            // min), which slows down a repeating exit cycle.
            if (isThrottleExpired()) {
                delayTime = 2000;
            } else {
                delayTime = 300000;
            }
            PushLogger.debug("HWPush", "HuaweiPush Running~ Disable PullUp and Exit Push Process. DelayTime = " + delayTime);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, not when it is scheduled, since the service may
                    // already be gone.
                    if (PushMainService.instance != null) {
                        PushMainService.instance.stopPushService();
                    }
                }
            }, delayTime);
        }
    }

    static void onHuaweiPushRunning() {
        PushLogger.debug("HWPush", "onHuaweiPushRunning. DISABLE_PUSH_PROCESS_AFTER_REGISTERED = " + disablePushProcessAfterRegistered);
        if (!disablePushProcessAfterRegistered) {
            return;
        }
        // While the main process lives, the push process is kept and the wake manager is told that
        // Huawei push is running.
        if (PushSwitchHelper.isMainProcessRunning()) {
            PushWakeManager.getInstance().handleHuaweiPushRunning();
            PushLogger.debug("HWPush", "Main Process Exists. Don't exit Push Process.");
            return;
        }
        scheduleExitProcess();
    }
}
