/*
 * Turns assist-push events into log lines and property reports. Success and failure counts are
 * always reported, while start and receive events are reported only when BossReporter is enabled.
 * Several hooks have empty bodies. Each value is built by concatenating with an empty string, so a
 * null argument is sent as the text null.
 */
package com.tencent.reading.push.listeners;

import com.tencent.reading.push.assist.callback.AssistPushHooks;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.report.BossReporter;
import com.tencent.reading.push.report.PropertiesReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.push.util.PushLogger;

import java.util.Properties;

public class AssistReporter extends AssistPushHooks.AssistPushCallback {

    private static final String TAG = "AssistPush";

    @Override
    public void onAssistPackage(String id) {

    }

    /**
     * Reports one successful assist delivery with its package, processor type, retry count and
     * running success total; for example, retry 2 and success 7 become retryTimes=2 and
     * totalSuccessTimes=7.
     */
    @Override
    public void reportSuccess(String pkg, String type, long retry, long success) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("package", "" + pkg);
        properties.setProperty("processor", "" + type);
        properties.setProperty("retryTimes", "" + retry);
        properties.setProperty("totalSuccessTimes", "" + success);

        PropertiesReporter.report("boss_assist_app_push_service_success", properties);
    }

    @Override
    public void reportFail(String pkg, String type, long retry, long fail) {
        // 辅助推送失败上报
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("package", "" + pkg);
        properties.setProperty("processor", "" + type);
        properties.setProperty("retryTimes", "" + retry);
        properties.setProperty("totalFailTimes", "" + fail);

        PropertiesReporter.report("boss_assist_app_push_service_fail", properties);
    }

    @Override
    public void onRetryStats(String id, long count, long success, long fail) {

    }

    @Override
    public void reportStartByAssist(String id, String version, String rom) {
        // When BossReporter is disabled the method returns here, so neither the report nor the
        // debug log below happens.
        if (!BossReporter.isEnabled()) return;

        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("assistAppPackage", "" + id);
        properties.setProperty("assistAppVersion", "" + version);
        properties.setProperty("processor", "" + rom);

        // 进程启动5s内判定为刚刚启动进程
        long timeAfterProcessStart = System.currentTimeMillis() - PushBridge.getProcessStartTime();
        // Flags starts within 5000 ms of process start: a process started at 10000 with now at
        // 13000 gives a gap of 3000 and the flag 1, while now at 15000 gives exactly 5000 and the
        // flag 0.
        boolean isProcessJustStart = timeAfterProcessStart < 5000L;
        properties.setProperty("isProcessJustStart", isProcessJustStart ? "1" : "0");

        PropertiesReporter.report("boss_push_service_start_by_assist", properties);
        PushLogger.debug(TAG, "Report PushMainService Start By Assist, isProcessJustStart=" +
                isProcessJustStart +
                " TimeAfterProcessStart:" + timeAfterProcessStart);
    }

    @Override
    public void reportReceiveByAssist(String id, String version, String news) {
        if (!BossReporter.isEnabled()) return;

        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("package", "" + id);
        properties.setProperty("assistAppVersion", "" + version);
        properties.setProperty("newsId", "" + news);

        PropertiesReporter.report("boss_receive_push_msg_by_assist", properties);
    }

    @Override
    public void onAssistStopped(String id) {

    }

    @Override
    public void onLog(String msg, boolean is) {
        // The message is debug-logged only when the flag is true and is otherwise dropped.
        if (is) PushLogger.debug(TAG, msg);
    }

    @Override
    public void onError(String msg) {
        PushLogger.error(TAG, msg);
    }

    @Override
    public void onException(Throwable e) {
        PushLogger.error(TAG, "Assist Push Exception", e);
        // Logs the exception first, then passes it to the base class's handling.
        super.onException(e);
    }

}
