package com.tencent.reading.push.wake.receiver;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

/** Names the system broadcasts that wake the push process. */
public class MonitorReceiver {

    private MonitorReceiver() {
    }

    public static String getWakeSource(String action) {
        if (TextUtils.isEmpty(action)) {
            return "Unknown";
        }
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                return "Boot";
            case ConnectivityManager.CONNECTIVITY_ACTION:
                return "Network";
            case Intent.ACTION_USER_PRESENT:
                return "UserPresent";
            case Intent.ACTION_SCREEN_ON:
                return "ScreenOn";
            case Intent.ACTION_POWER_CONNECTED:
                return "PowerConnected";
            case Intent.ACTION_POWER_DISCONNECTED:
                return "PowerDisconnected";
            default:
                return action;
        }
    }
}
