/*
 * Runs Meizu push registration through static state. register() chooses to skip, register or
 * unregister. The SDK's answer arrives in onRegisterResult(), which then reports the token to the
 * backend. The registering flag allows one attempt at a time; it is cleared by the skip path,
 * unregisterPush, onRegisterResult or timeoutRunnable. Token age and last-report age are each
 * treated as stale after 28800000 ms (8 h), using timestamps kept in PushPrefs. Reports to the
 * backend go through PushBridgeSender and are parsed as MiPushRegRet.
 */
package com.tencent.reading.push.mzpush;

import android.app.Application;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.http.BridgeResultCallback;
import com.tencent.reading.push.bridge.http.PushBridgeSender;
import com.tencent.reading.push.bridge.http.PushHttpError;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.config.PushPrefs;
import com.tencent.reading.push.mipush.MiPushRegRet;
import com.tencent.reading.push.mipush.MiPushUtils;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.task.StartupLatch;
import com.tencent.reading.push.util.PushLogger;

public class MeizuPushManager {

    /**
     * Fires 200000 ms (200 s) after a registration starts. It acts only if no result has arrived by
     * then: it reports regfail and clears registering so a later register() can retry.
     */
    private static Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (registering) {
                token = "";
                notifyRegisterFail();
                PushLogger.error("MeizuPush", "Register MeizuPush cost too much time, Fail!");
                registering = false;
            }
        }
    };
    /**
     * True from the start of register() until a result, the timeout, an unregister or the skip
     * path. While it is true, further register() calls return at once.
     */
    private static boolean registering;
    /**
     * Last token received in this process; empty when there is none or the last attempt failed.
     * Because it starts empty, isTokenExpired(false) is true after each process start, so the
     * first register() always reaches the SDK.
     */
    private static String token = "";
    /**
     * Overwritten by every register() call. When true, notifyRegistered reports the token even if
     * the last report is under 8 h old.
     */
    private static boolean forceRegister = false;

    public static void register(boolean force) {

        // Unsupported devices leave without touching the registering flag.
        if (!MeizuPushUtils.isMeizuSupported())
            return;

        if (registering)
            return;
        else
            registering = true;

        forceRegister = force;

        try {
            // The skip needs all three conditions: push enabled, token saved and under 8 h old,
            // and guid unchanged with a report under 8 h old. Example: registered 3 h ago and
            // reported 2 h ago means skip. The && short-circuits, so isGuidChanged (which can
            // write prefs) runs only when the token is fresh.
            if (MeizuPushUtils.isMeizuPushEnabled()
                    && !isTokenExpired(false)
                    && !isGuidChanged(false)) {
                registering = false;
                return;
            }
            PushLogger.debug("MeizuPush", "--- start register meizu push! --- isenable= " + MeizuPushUtils.isMeizuPushEnabled());
            if (MeizuPushUtils.isMeizuPushEnabled()) {
                // Removing before posting keeps at most one timeout pending.
                PushBridge.removeCallbacks(timeoutRunnable);
                // registration is treated as failed if no token arrives in time
                PushBridge.postDelayed(timeoutRunnable, 200000L);
                registerPush();
            } else {
                PushBridge.removeCallbacks(timeoutRunnable);
                unregisterPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRegisterResult("");
        }
    }

    public static void registerPush() {
        PushManager.register(PushBridge.getApplication(),
                MeizuPushConstants.appId, MeizuPushConstants.appKey);
    }

    public static void unregisterPush() {
        // The SDK and backend are contacted only when a token is saved; registering is cleared
        // either way.
        Application application = PushBridge.getApplication();
        // This local variable shadows the field and holds the saved token, not the in-memory one.
        String token = PushPrefs.getMzpushToken();
        if (!TextUtils.isEmpty(token)) {
            PushManager.unRegister(application, MeizuPushConstants.appId, MeizuPushConstants.appKey);
            notifyUnregister();
        }
        registering = false;
    }

    public static void onRegisterResult(String mzpushToken) {
        // A result that arrives outside an attempt, for example after the timeout fired, is logged
        // when it differs and then dropped. Neither the field nor the prefs change.
        if (!registering) {
            if (TextUtils.isEmpty(mzpushToken)
                    || !mzpushToken.equals(token)) {
                PushLogger.error(
                        "MeizuPush",
                        "onReceiveMeizuPushRegisterResult when Not Connecting, result token is Not equals saved token! Token:"
                                + mzpushToken);
            }
            return;
        }
        // On success the pending timeout is not removed. It later finds registering false and does
        // nothing.
        token = mzpushToken;
        if (!TextUtils.isEmpty(token)) {
            PushLogger.debug("MeizuPush", "Get MeizuPush Token Success:" + token);
            MeizuPushManager.reserved();
            // This runs before setMzpushToken, so a new token still differs from the saved one.
            // isGuidChanged then stores it and reports.
            notifyRegistered();
            PushPrefs.setMzpushToken(token);
            // The timestamp is saved only when the stored success time is 8 h old or more.
            // Example: stored time 0 on a fresh install gives now - 0 >= 28800000, so now is
            // saved.
            isTokenExpired(true);
            BossReporter.report("mzpush");
        } else {
            PushBridge.removeCallbacks(timeoutRunnable);
            token = "";
            notifyRegisterFail();
            PushLogger.error("MeizuPush", "fail to get user's token.");
        }
        registering = false;
    }

    /**
     * Returns true when there is no token in memory, when it differs from the saved token, or when
     * 8 h or more have passed since the saved success time. Example: 9 h ago gives 32400000 >=
     * 28800000, so true.
     */
    private static boolean isTokenExpired(boolean ifNeedSave) {
        if (token != null
                && !token.equalsIgnoreCase("")
                && PushPrefs.getMzpushToken().equalsIgnoreCase(
                token)) {
            long time = PushPrefs.getMzpushRegSuccessTime();
            long now = System.currentTimeMillis();
            if (now - time >= 28800000L) {
                if (ifNeedSave) {
                    PushPrefs.setMzpushRegSuccessTime(now);
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Applies the same 8 h rule to the report time, and also requires the device guid to match the
     * saved guid. On any mismatch it overwrites the saved token and guid and returns true, even
     * when ifNeedSave is false.
     */
    private static boolean isGuidChanged(boolean ifNeedSave) {
        if (token != null
                && !token.equalsIgnoreCase("")
                && PushPrefs.getMzpushToken().equalsIgnoreCase(
                token)
                && DeviceInfo.getGuid().equalsIgnoreCase(
                PushPrefs.getMzpushGuid())) {
            long time = PushPrefs.getMzpushTokenReportTime();
            long now = System.currentTimeMillis();
            if (now - time >= 28800000L) {
                if (ifNeedSave) {
                    PushPrefs.setMzpushTokenReportTime(now);
                }
                return true;
            }
            return false;
        } else {
            // Stores the current in-memory token, even when it is empty.
            PushPrefs.setMzpushToken(token);
            PushPrefs.setMzpushGuid(DeviceInfo.getGuid());
            return true;
        }
    }

    private static void notifyRegistered() {

        // Reports when forced, or when the guid check says a report is due.
        if (forceRegister || isGuidChanged(false)) {

            /**
             * notify to backend
             */
            PushLogger.debug("MeizuPush", "Notify MeizuPush Registered , token is:" + token + " | guid is: " + DeviceInfo.getGuid());
            PushRequest pushbridgeRequest = PushRequestFactory.createMzRequest(token, DeviceInfo.getGuid(), "register", joinTags());
            PushBridgeSender.sendWithType(pushbridgeRequest, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request, MiPushRegRet data) {
                    if (data.getReturnValue().equals("0")) {
                        PushLogger.debug("MeizuPush", "Notify MeizuPush Reg RecvOK and Success.");
                        // Mark success reporting
                        isGuidChanged(true);
                    } else if (data.getReturnValue().equals("-1")) {
                        PushLogger.error("MeizuPush", "Notify MeizuPush Reg Fail, Server Return Fail(-1), Info:" + data.getReturnInfo());
                    } else {
                        PushLogger.error("MeizuPush", "Notify MeizuPush Reg Fail, Server Return Error, Return:" + data.getReturnValue() + ", Info:" + data.getReturnInfo());
                    }
                }

                @Override
                public void onError(PushRequest request, PushHttpError coder, String msg) {
                    PushLogger.error("MeizuPush", "Notify MeizuPush Reg Fail, Http Receive Error, RetCode" + coder + ", Msg:" + msg);
                }

                @Override
                public void onCancel(PushRequest request) {
                    PushLogger.error("MeizuPush", "Notify MeizuPush Reg Fail, Http Receive Cancelled.");
                }

            }, MiPushRegRet.class);
        }
    }

    private static void notifyUnregister() {

        // The saved token is cleared only on a "0" reply. After any other outcome it stays, and
        // the next unregisterPush tries again.
        String token = PushPrefs.getMzpushToken();
        PushRequest request = PushRequestFactory.createMzRequest(token, DeviceInfo.getGuid(), "unregister", "");

        PushLogger.debug("MeizuPush", "Notify MeizuPush UnRegister, token is:" + token + " | guid is: " + DeviceInfo.getGuid());
        if (request != null) {
            // scheduleWait is called before sending, and each of the three callbacks calls
            // markReady, so the latch is released whatever the outcome.
            final StartupLatch latch = new StartupLatch();
            latch.scheduleWait();
            PushBridgeSender.sendWithType(request, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request, MiPushRegRet data) {
                    latch.markReady();
                    if (data.getReturnValue().equals("0")) {
                        PushLogger.debug("MeizuPush", "Notify MeizuPush Unregister Success.");
                        PushPrefs.setMzpushToken("");
                    } else if (data.getReturnValue().equals("-1")) {
                        PushLogger.error("MeizuPush", "Notify MeizuPush Unregister Fail, Server Return Fail(-1), Info:" + data.getReturnInfo());
                    } else {
                        PushLogger.error("MeizuPush", "Notify MeizuPush Unregister Fail, Server Return Error, Return:" + data.getReturnValue() + ", Info:" + data.getReturnInfo());
                    }

                }

                @Override
                public void onError(PushRequest request, PushHttpError coder, String msg) {
                    latch.markReady();
                }

                @Override
                public void onCancel(PushRequest request) {
                    latch.markReady();
                }

            }, MiPushRegRet.class);
        }

    }

    private static void notifyRegisterFail() {

        // Uses the field token, which the callers set to "" just before. The reply is ignored.
        PushRequest pushbridgeRequest = PushRequestFactory.createMzRequest(token, DeviceInfo.getGuid(), "regfail", joinTags());
        PushLogger.debug("MeizuPush", "Notify MeizuPush Register fail , token is:" + token + " | guid is: " + DeviceInfo.getGuid());
        if (pushbridgeRequest != null) {
            PushBridgeSender.sendWithType(pushbridgeRequest, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onCancel(PushRequest request) {
                }

                @Override
                public void onError(PushRequest request, PushHttpError coder, String msg) {
                }

                @Override
                public void onSuccess(PushRequest request, MiPushRegRet data) {

                }

            }, MiPushRegRet.class);
        }
    }

    /**
     * Joins the default topics with ':', for example {"a","b","c"} gives "a:b:c". A null or empty
     * array gives "".
     */
    static String joinTags() {
        String str = "";
        String[] tags = MiPushUtils.getDefaultTopics();
        if (tags != null && tags.length > 0) {
            str = tags[0];
            for (int i = 1; i < tags.length; i++) {
                str += (":" + tags[i]);
            }
        }
        return str;
    }

    /**
     * Empty; it is called on every successful registration.
     */
    public static void reserved() {

    }
}
