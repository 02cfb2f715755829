/*
 * Handles a push wake broadcast. If push is unavailable, it calls PushSwitchHelper and returns
 * before the base InvokeReceiver runs. Otherwise it runs the base handling, and when the push
 * setting is on it reports the wake source to WakeReceiverHub. The first time per process that
 * this happens, it also sends a "boss_push_setting_on_real_time" report. Any Exception is printed
 * and swallowed.
 */
package com.tencent.reading.system;

import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.invokebasecomp.InvokeReceiver;
import com.tencent.reading.push.report.PropertiesReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.wake.receiver.MonitorReceiver;
import com.tencent.reading.push.wake.receiver.WakeReceiverHub;

import java.util.Properties;

/**
 * Push 监控 服务开启
 */
public class MonitorServiceReceiver extends InvokeReceiver {

    private static boolean pushSettingChecked = false;
    /**
     * Static, so the one-time report is sent at most once per process lifetime, across all
     * receiver instances.
     */
    private static boolean pushServiceStarted = false;

    private final int receiverLimit = 200;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // 不响应push，不启动
            if (!PushBridge.isPushAvailable()) {
                PushSwitchHelper.onPushUnavailable();
                return;
            }
            super.onReceive(context, intent);
            if (PushBridge2.isPushSettingOn()) {

                // Kept as "Unknown" if getWakeSource throws for this action.
                String source = "Unknown";
                try {
                    source = MonitorReceiver.getWakeSource(intent.getAction());
                } catch (Exception e) {
                    // Ignore
                }
                WakeReceiverHub.getInstance().reportWake(source);

                // The flag is set after the report is sent. If report throws, the flag stays false
                // and the next broadcast tries again.
                if (!pushServiceStarted) {
                    Properties properties = new PropertiesSafeWrapper();
                    properties.put("info", "MonitorServiceReceiver start push service");
                    PropertiesReporter.report("boss_push_setting_on_real_time", properties);
                    pushServiceStarted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
