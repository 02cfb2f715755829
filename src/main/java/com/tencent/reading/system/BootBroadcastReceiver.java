/*
 * Handles a broadcast for push. If push is unavailable, it calls PushSwitchHelper and returns
 * before the base InvokeReceiver runs. Otherwise it runs the base handling, and when the push
 * setting is on it maps the action to a wake source and reports it to WakeReceiverHub. Any
 * Exception is printed and swallowed.
 */
package com.tencent.reading.system;

import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.push.invokebasecomp.InvokeReceiver;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.push.wake.receiver.MonitorReceiver;
import com.tencent.reading.push.wake.receiver.WakeReceiverHub;

public class BootBroadcastReceiver extends InvokeReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!PushBridge.isPushAvailable()) {
                PushSwitchHelper.onPushUnavailable();
                return;
            }

            // The base handling runs whether or not the push setting is on.
            super.onReceive(context, intent);
            if (PushBridge2.isPushSettingOn()) {
                PushLogger.debug("BootBroadcastReceiver", "Wake Up by Boot Receiver!");

                // Kept as "Unknown" if getWakeSource throws for this action.
                String source = "Unknown";
                try {
                    source = MonitorReceiver.getWakeSource(intent.getAction());
                } catch (Exception e) {
                    // Ignore
                }
                WakeReceiverHub.getInstance().reportWake(source);
            } else {
                PushLogger.debug("BootBroadcastReceiver", "Wake Up by Boot Receiver, but Push Setting is Disabled!");
            }

        } catch (Exception e) {
            // Any failure, including in reportWake, ends here, so onReceive never throws.
            e.printStackTrace();
        }
    }
}
