/*
 * Drives MiPush registration as a chain of numbered states, where each step advances only from the
 * state the previous step left. register starts a run. The SDK callback onRegIdReceived resumes it
 * after registerPush. An optional HTTP report to the app server finishes it, after which the state
 * becomes 1 (running) and topic syncing starts. All state is static and shared: the registering
 * flag blocks overlapping runs, a 200-second timeout task aborts a stalled run, and onConnectError
 * maps error-code ranges to stop, unregister or listener callbacks. The regid, guid and timestamps
 * are kept in PushPrefs so a later start can skip work that is under a day old.
 */
package com.tencent.reading.push.mipush;

import android.text.TextUtils;

import com.tencent.reading.push.bridge.DeviceInfo;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.http.BridgeResultCallback;
import com.tencent.reading.push.bridge.http.PushBridgeSender;
import com.tencent.reading.push.bridge.http.PushHttpError;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.reading.push.bridge.http.PushRequestFactory;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.config.PushPrefs;
import com.tencent.reading.push.task.StartupLatch;
import com.tencent.reading.push.util.PushLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushManager {
    /**
     * 300 and 301 fall in the 3xx range, so onConnectError stops push and calls onStopped.
     */
    private static final int ERROR_CODE_REGID_GET_ERROR = 300;
    private static final int ERROR_CODE_REGID_GET_ERROR_SERVER = 301;
    /**
     * 500 and 502, like the 501 used by checkPreState, lie outside the 1xx to 4xx ranges in
     * onConnectError, so they reach the listener only through onError.
     */
    private static final int ERROR_CODE_REPORT_REGISTERED_ERROR_SERVER = 500;
    private static final int ERROR_CODE_UNKNOWN = 502;
    /**
     * 86400000 ms is 24 hours: the age after which a stored regid counts as expired and is
     * registered again.
     */
    private static final int MAX_REGISTER_FROM_APP_MS = 86400000;
    /**
     * Also 24 hours: the age after which the regid is reported to the server again even if
     * unchanged.
     */
    private static final int MAX_REGISTER_FROM_SERVER_MS = 86400000;
    private static final int STATE_ERROR = 99;
    private static final int STATE_INIT = 98;
    /**
     * Last error text; describeError pairs any code with this message.
     */
    private static String errorMessage = "";
    /**
     * Flow position: 0 started, 2 and 10 to 17 registration steps, 1 running, 3 stopped, 4
     * unregistered, 98 initial, 99 failed.
     */
    private static int state = STATE_INIT;
    private static int errorCode = 599;
    /**
     * Topics for this run, set from MiPushUtils defaults in register; sent joined in reports and
     * handed to the subscriber once connected.
     */
    private static String[] localTopics = null;
    private static String regId = "";
    /**
     * Kept across calls; passing null to register leaves the previous listener in place.
     */
    private static StateListener listener = null;
    /**
     * Set once a run's outcome is delivered, so the listener gets at most one of onSuccess,
     * onStopped or onUnregistered per run; cleared on entering state 2.
     */
    private static boolean listenerNotified = false;
    /**
     * Set by register; when true, reportRegistered sends the register report even if the stored
     * regid and guid are current.
     */
    private static boolean forceRegister = false;
    /**
     * Guards against overlapping runs. It is cleared by onConnected, by onConnectError, or by
     * register when no work is needed. Late SDK and HTTP callbacks are ignored once it is false.
     */
    private static boolean registering = false;
    /**
     * Posted for 200 seconds at the start of each run and removed when the run ends either way; if
     * it fires, an empty regid gives a regfail report and code 301, otherwise code 500.
     */
    private static Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (MiPushManager.regId == null || MiPushManager.regId.equalsIgnoreCase("")) {
                MiPushManager.reportRegisterFailed();
                MiPushManager.onConnectError(MiPushManager.ERROR_CODE_REGID_GET_ERROR_SERVER, "mipush register cost too long time.");
            } else {
                MiPushManager.onConnectError(MiPushManager.ERROR_CODE_REPORT_REGISTERED_ERROR_SERVER, "mipush connect whole time is too long.");
            }
        }
    };

    /**
     * Outcome callbacks for a run; onConnectError picks which one is called from the error range.
     */
    public interface StateListener {
        void onSuccess();

        void onStopped(int state);

        void onError(int state, int errCode, String description);

        void onUnregistered(int state);
    }

    /**
     * Starts a run only if none is in progress. Work is needed when push is not running or not
     * enabled, or when the SDK regid is missing, differs from the stored one, or is a day old;
     * otherwise only registering is cleared. If push is disabled the run still starts, then fails
     * at checkPushEnabled with 200, which unregisters.
     */
    public static void register(StateListener lst, boolean forceRegisterable) {
        if (registering) {
            return;
        }
        registering = true;
        try {
            if (lst != null) {
                listener = lst;
            }
            forceRegister = forceRegisterable;
            if (!isRunning() || !MiPushUtils.isMiPushEnabled() || isRegIdExpired(false)) {
                PushLogger.log("MiPush", "--- start register mipush! --- isenable= " + MiPushUtils.isMiPushEnabled());
                // State 0 lets the prestate check for step 2 pass, and the empty regid keeps an
                // old id out of reports.
                state = 0;
                regId = "";
                localTopics = MiPushUtils.getDefaultTopics();
                // Removing before posting leaves a single pending timeout when register runs
                // again.
                PushBridge.removeCallback(timeoutTask);
                PushBridge.postDelayed(timeoutTask, 200000L);
                // Runs the synchronous chain 2, 10, 11, 12, 13, 14, which ends with the SDK
                // registerPush call; the flow continues when onRegIdReceived is called.
                advanceState(2);
                return;
            }
            registering = false;
        } catch (Exception e) {
            e.printStackTrace();
            onConnectError(ERROR_CODE_UNKNOWN, e.getCause() != null ? e.getCause().toString() : e.toString());
        }
    }

    /**
     * Error 100 falls in the 1xx range, so the listener gets onError and then onStopped, without
     * the SDK being stopped.
     */
    private static void checkMiuiPush() {
        advanceState(10);
        if (MiPushUtils.shouldUseMiuiPush()) {
            advanceState(11);
        } else {
            onConnectError(100, "should not use MIUI push: this device is not xiaomi device, or this device disabled mipush.");
        }
    }

    /**
     * Error 200 falls in the 2xx range, so onConnectError unregisters from the SDK and the server
     * and then calls onUnregistered.
     */
    private static void checkPushEnabled() {
        advanceState(12);
        if (MiPushUtils.isMiPushEnabled()) {
            advanceState(13);
        } else {
            onConnectError(200, "User not use push or Server return disable mipush.");
        }
    }

    /**
     * Compares the SDK's current regid with the stored one; a missing or different id counts as
     * expired. Otherwise expiry depends on the age of the last success time, e.g. a success 25
     * hours ago gives true. With save set, the age case also stamps the current time.
     */
    private static boolean isRegIdExpired(boolean save) {
        String regId2 = MiPushClient.getRegId(PushBridge.getContext());
        if (regId2 == null || regId2.equalsIgnoreCase("") || !PushPrefs.getMipushRegId().equalsIgnoreCase(regId2)) {
            return true;
        }
        long timeLast = PushPrefs.getMipushRegSuccessTime();
        long timeNow = System.currentTimeMillis();
        if (timeNow - timeLast >= MAX_REGISTER_FROM_APP_MS) {
            if (save) {
                PushPrefs.setMipushRegSuccessTime(timeNow);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Decides whether the server needs a register report. A missing in-memory regid, or a regid or
     * guid that differs from the stored pair, counts as stale and stores the current pair at once,
     * so the next check compares against it. Otherwise staleness depends on a report age of 24
     * hours or more, and with save set that case also stamps the current time.
     */
    private static boolean isRegistrationStale(boolean save) {
        if (regId == null || regId.equalsIgnoreCase("") || !PushPrefs.getMipushRegId().equalsIgnoreCase(regId) || !DeviceInfo.getGuid().equalsIgnoreCase(PushPrefs.getMipushGuid())) {
            PushPrefs.setMipushRegId(regId);
            PushPrefs.setMipushGuid(DeviceInfo.getGuid());
            return true;
        }
        long timeLast = PushPrefs.getMipushRegReportTime();
        long timeNow = System.currentTimeMillis();
        if (timeNow - timeLast >= MAX_REGISTER_FROM_SERVER_MS) {
            if (save) {
                PushPrefs.setMipushRegReportTime(timeNow);
                return true;
            }
            return true;
        }
        return false;
    }

    // Each step only proceeds when the previous step was reached; otherwise the flow fails.
    private static void advanceState(int nextState) {
        // Chain order is 0, 2, 10, 11, 12, 13, 14, then after the SDK answers 15, 16, 17 and 1.
        // States 2, 11, 13, 15 and 17 also run the next step, so most of the chain runs inside one
        // call.
        switch (nextState) {
            case 0:
            // Unknown values and 0 change nothing; register assigns 0 directly.
            default:
                return;
            case 1:
                if (checkPreState(17)) {
                    state = 1;
                    return;
                }
                return;
            case 2:
                if (checkPreState(0)) {
                    state = 2;
                    // A new run may notify the listener again.
                    listenerNotified = false;
                    checkMiuiPush();
                    return;
                }
                return;
            case 10:
                if (checkPreState(2)) {
                    state = 10;
                    return;
                }
                return;
            case 11:
                if (checkPreState(10)) {
                    state = 11;
                    checkPushEnabled();
                    return;
                }
                return;
            case 12:
                if (checkPreState(11)) {
                    state = 12;
                    return;
                }
                return;
            case 13:
                if (checkPreState(12)) {
                    state = 13;
                    requestRegistration();
                    return;
                }
                return;
            case 14:
                if (checkPreState(13)) {
                    state = 14;
                    return;
                }
                return;
            case 15:
                if (checkPreState(14)) {
                    state = 15;
                    reportRegistered();
                    return;
                }
                return;
            case 16:
                if (checkPreState(15)) {
                    state = 16;
                    return;
                }
                return;
            case 17:
                if (checkPreState(16)) {
                    state = 17;
                    onConnected();
                    return;
                }
                return;
            // The error and init states are set without a prestate check, so any step can fail
            // into them.
            case STATE_ERROR:
                state = STATE_ERROR;
                return;
            case STATE_INIT:
                state = STATE_INIT;
                return;
        }
    }

    /**
     * A mismatch fails the run with 501 and sets state 99, so later steps of the same run fail
     * their checks too.
     */
    private static boolean checkPreState(int pre) {
        if (state != pre) {
            onConnectError(501, "prestate check fail.");
            return false;
        }
        return true;
    }

    /**
     * State 14 is set before the SDK call so that the advance to 15 in onRegIdReceived passes its
     * prestate check.
     */
    private static void requestRegistration() {
        advanceState(14);
        MiPushClient.registerPush(PushBridge.getContext(), MiPushKeys.miAppId, MiPushKeys.miAppKey);
    }

    /**
     * Clears the running flag and notifications and pauses the SDK. State 3 makes isRunning false,
     * so the next register starts a full run. An exception is only logged, and it leaves state
     * unchanged if thrown before the assignment.
     */
    public static void stop() {
        try {
            PushPrefs.setMipushRunning(false);
            MiPushClient.clearNotification(PushBridge.getContext());
            MiPushClient.pausePush(PushBridge.getContext(), null);
            state = 3;
            PushLogger.logWarn("MiPush", "MiPush STOP!");
        } catch (Exception e) {
            PushLogger.logWarn("MiPush", "Exception when stop mipush:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The server is told only if a regid was stored. The report sends the in-memory regid, or the
     * stored one when the in-memory regid is empty.
     */
    public static void unregister() {
        try {
            PushBridge.removeCallback(timeoutTask);
            // stop clears the running flag first; state 4 then replaces the 3 that stop set.
            stop();
            MiPushClient.unregisterPush(PushBridge.getContext());
            state = 4;
            if (!TextUtils.isEmpty(PushPrefs.getMipushRegId())) {
                reportUnregistered();
            } else {
                PushLogger.log("MiPush", "MiPush regid is empty, does not need UnRegister.");
            }
            PushLogger.logWarn("MiPush", "MiPush UnRegister!");
        } catch (Exception e) {
            PushLogger.logWarn("MiPush", "Exception when unregister mipush:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Uses the device guid as the SDK alias; a null guid becomes an empty alias.
     */
    private static void bindAlias() {
        String alias = DeviceInfo.getGuid();
        if (alias == null) {
            alias = "";
        }
        MiPushClient.setAlias(PushBridge.getContext(), alias, null);
    }

    /**
     * Resumes a run after registerPush and is ignored when no run is active, e.g. after the
     * timeout has already failed it. A null regid or a failed result sends a regfail report and
     * ends the run with 300, so push is stopped.
     */
    public static void onRegIdReceived(boolean isRegisterOK) {
        if (!registering) {
            return;
        }
        regId = MiPushClient.getRegId(PushBridge.getContext());
        if (regId != null) {
            if (isRegisterOK) {
                PushLogger.log("MiPush", "Get MiPush RegID Success:" + regId);
                bindAlias();
                // With the stored id now equal to the in-memory one, the staleness check in
                // reportRegistered falls through to the guid and report-age tests.
                PushPrefs.setMipushRegId(regId);
                MiPushClient.resumePush(PushBridge.getContext(), null);
                // Advancing to 15 runs reportRegistered, which either finishes the run at once or
                // sends an HTTP report first.
                advanceState(15);
                // Called for its side effect: with save set, it stamps the success time when the
                // previous stamp is a day old or more; the result is discarded.
                isRegIdExpired(true);
                PushPrefs.setMipushRunning(true);
                BossReporter.report("mipush");
                return;
            }
            reportRegisterFailed();
            onConnectError(ERROR_CODE_REGID_GET_ERROR, "xiaomi push server return error.");
            return;
        }
        regId = "";
        reportRegisterFailed();
        onConnectError(ERROR_CODE_REGID_GET_ERROR, "fail to get user's regid.");
    }

    /**
     * Sends a "register" report with the regid, guid and topics when forced or stale; otherwise it
     * skips straight to 17. Only a return value of "0" completes the run. "-1", any other value,
     * an HTTP error or a cancel ends the run with 400, which calls onError and then onSuccess.
     */
    private static void reportRegistered() {
        advanceState(16);
        if (forceRegister || isRegistrationStale(false)) {
            PushLogger.log("MiPush", "Notify MiPush Registered , regid is:" + regId + " | guid is: " + DeviceInfo.getGuid());
            PushRequest request = PushRequestFactory.createMiRequest(regId, DeviceInfo.getGuid(), "register", joinLocalTopics());
            PushBridgeSender.sendWithType(request, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request2, MiPushRegRet response) {
                    // A run that has already ended, e.g. by the timeout, ignores the late
                    // response.
                    if (!MiPushManager.registering) {
                        return;
                    }
                    if (response.getReturnValue().equals("0")) {
                        MiPushManager.advanceState(17);
                        // Called for its side effect of stamping the report time when that time is
                        // 24 hours or older; the result is discarded.
                        MiPushManager.isRegistrationStale(true);
                    } else if (response.getReturnValue().equals("-1")) {
                        MiPushManager.onConnectError(400, "Server Return Fail(-1), Info:" + response.getReturnInfo());
                    } else {
                        MiPushManager.onConnectError(400, "Server Return Error, Return:" + response.getReturnValue() + ", Info:" + response.getReturnInfo());
                    }
                }

                @Override
                public void onError(PushRequest request2, PushHttpError errorCode2, String message) {
                    if (!MiPushManager.registering) {
                        return;
                    }
                    MiPushManager.onConnectError(400, "Http Receive Error, RetCode" + errorCode2 + ", Msg:" + message);
                }

                @Override
                public void onCancel(PushRequest request2) {
                    if (!MiPushManager.registering) {
                        return;
                    }
                    MiPushManager.onConnectError(400, "Http Receive Cancelled.");
                }
            }, MiPushRegRet.class);
            return;
        }
        advanceState(17);
    }

    private static void reportUnregistered() {
        String unregId = TextUtils.isEmpty(regId) ? PushPrefs.getMipushRegId() : regId;
        PushRequest request = PushRequestFactory.createMiRequest(unregId, DeviceInfo.getGuid(), "unregister", "");
        PushLogger.log("MiPush", "Notify MiPush unRegister , regid is:" + regId + " | guid is: " + DeviceInfo.getGuid());
        if (request != null) {
            // The latch is scheduled before sending and marked ready in each of the three
            // callbacks.
            final StartupLatch latch = new StartupLatch();
            latch.scheduleWait();
            PushBridgeSender.sendWithType(request, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request2, MiPushRegRet response) {
                    latch.markReady();
                    if (response.getReturnValue().equals("0")) {
                        PushLogger.log("MiPush", "Notify MiPush Unregister Success.");
                        // Only a confirmed unregister clears the stored regid, so after a failure
                        // the next unregister reports again.
                        PushPrefs.setMipushRegId("");
                    } else if (response.getReturnValue().equals("-1")) {
                        PushLogger.logWarn("MiPush", "Notify MiPush Unregister Fail, Server Return Fail(-1), Info:" + response.getReturnInfo());
                    } else {
                        PushLogger.logWarn("MiPush", "Notify MiPush Unregister Fail, Server Return Error, Return:" + response.getReturnValue() + ", Info:" + response.getReturnInfo());
                    }
                }

                @Override
                public void onError(PushRequest request2, PushHttpError errorCode, String message) {
                    latch.markReady();
                }

                @Override
                public void onCancel(PushRequest request2) {
                    latch.markReady();
                }
            }, MiPushRegRet.class);
        }
    }

    /**
     * Fire-and-forget report that registration failed; responses are ignored, and the regid may be
     * empty.
     */
    private static void reportRegisterFailed() {
        PushRequest request = PushRequestFactory.createMiRequest(regId, DeviceInfo.getGuid(), "regfail", joinLocalTopics());
        PushLogger.log("MiPush", "Notify MiPush Register fail , regid is:" + regId + " | guid is: " + DeviceInfo.getGuid());
        if (request != null) {
            PushBridgeSender.sendWithType(request, new BridgeResultCallback<MiPushRegRet>() {
                @Override
                public void onSuccess(PushRequest request2, MiPushRegRet response) {
                }

                @Override
                public void onError(PushRequest request2, PushHttpError errorCode, String message) {
                }

                @Override
                public void onCancel(PushRequest request2) {
                }
            }, MiPushRegRet.class);
        }
    }

    /**
     * Joins with ":", e.g. {"a", "b"} gives "a:b" and the default {"reading_default"} gives
     * "reading_default"; null or empty gives "".
     */
    static String joinLocalTopics() {
        if (localTopics == null || localTopics.length <= 0) {
            return "";
        }
        String joinString = localTopics[0];
        for (int i = 1; i < localTopics.length; i++) {
            joinString = joinString + ":" + localTopics[i];
        }
        return joinString;
    }

    /**
     * Ends a successful run. State 17 becomes 1 through the prestate check, and the listener gets
     * onSuccess unless it already had an outcome. The timeout is then removed and topic syncing
     * starts with this run's topics.
     */
    private static void onConnected() {
        if (state != 1) {
            advanceState(1);
        }
        if (!listenerNotified) {
            listenerNotified = true;
            if (listener != null) {
                listener.onSuccess();
            }
        }
        registering = false;
        PushBridge.removeCallback(timeoutTask);
        MiPushTopicSubscriber.subscribe(localTopics);
    }

    // Error code ranges: 1xx not supported, 2xx disabled, 3xx regid failure, 4xx report failure.
    private static void onConnectError(int errCode, String msg) {
        errorCode = errCode;
        errorMessage = msg;
        PushLogger.logWarn("MiPush", "Connect MiPush Error, ErrCode:" + errCode + ", Reason:" + msg);
        // Sets 99 without a prestate check; steps still pending in this run then fail their
        // checks.
        advanceState(STATE_ERROR);
        if (!listenerNotified) {
            if (listener != null) {
                // The state passed here is 99; in the 2xx and 3xx branches, unregister and stop
                // change it to 4 and 3 before onUnregistered or onStopped. Codes of 500 and up set
                // no flag, so a second error in the same run calls onError again.
                listener.onError(state, errorCode, describeError(errorCode));
            }
            if (errorCode >= 100 && errorCode < 200) {
                listenerNotified = true;
                if (listener != null) {
                    listener.onStopped(state);
                }
            }
            if (errorCode >= 200 && errorCode < 300) {
                listenerNotified = true;
                unregister();
                if (listener != null) {
                    listener.onUnregistered(state);
                }
            }
            if (errorCode >= 300 && errorCode < 400) {
                listenerNotified = true;
                stop();
                if (listener != null) {
                    listener.onStopped(state);
                }
            }
            // Code 400 comes only from the server report, after the regid was obtained and push
            // resumed, so the listener still gets onSuccess.
            if (errorCode >= 400 && errorCode < 500) {
                listenerNotified = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
        registering = false;
        PushBridge.removeCallback(timeoutTask);
    }

    /**
     * Only state 1 counts; 17 and 99 do not.
     */
    public static boolean isRunning() {
        return state == 1;
    }

    /**
     * Uses the last stored message, whatever code is passed.
     */
    public static String describeError(int errCode) {
        return "Error Code:" + errCode + " Description:" + errorMessage;
    }
}
