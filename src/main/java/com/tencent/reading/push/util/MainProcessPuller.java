package com.tencent.reading.push.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.bridge.PushBridge;

/**
 * Brings up the app's main process by sending an explicit broadcast to a receiver that lives in
 * it.
 */
public class MainProcessPuller {

    private static final String MAIN_RECEIVER = "com.tencent.reading.system.MonitorServiceReceiver";

    public static void pull() {
        try {
            Context context = PushBridge.getContext();
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), MAIN_RECEIVER);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushLogger.error("MainProcessPuller", "pull main process fail", e);
        }
    }
}
