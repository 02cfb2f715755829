package com.tencent.reading.push.util;

import android.content.Context;

import com.tencent.reading.push.bridge.PushBridge;

/** Starts the push service from the app when push is switched on. */
public class PushStarter {

    private PushStarter() {
    }

    /** From the splash page: starts the service and keeps it bound while the app runs. */
    public static void start() {
        Context context = PushBridge.getContext();
        if (context == null || !PushSwitchHelper.isPushEnabled()) {
            return;
        }
        PushSwitchHelper.startPushService(context, "splash", null);
        PushSwitchHelper.bindPushService(context);
    }

    /** From the app's start-up work. */
    public static void startPush() {
        Context context = PushBridge.getContext();
        if (context == null || !PushSwitchHelper.isPushEnabled()) {
            return;
        }
        PushSwitchHelper.startPushService(context, "app_init", null);
    }
}
