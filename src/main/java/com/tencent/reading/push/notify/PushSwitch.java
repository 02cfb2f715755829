package com.tencent.reading.push.notify;

import android.content.Context;

import com.tencent.reading.push.util.PushSwitchHelper;

/**
 * Push as the user sees it: on when the push module runs and the system lets the app notify.
 */
public class PushSwitch {

    public interface ResultListener {
        void onResult(boolean isTimeOut, boolean isEnabled);
    }

    public static boolean isPushEnabled() {
        return PushSwitchHelper.isPushEnabled() && NotifyHelper.isNotifyEnabled();
    }

    /**
     * Switches the push module on; when the system blocks notifications, opens its settings page
     * instead and reports push as still off.
     */
    public static void openPushSwitch(Context context, ResultListener listener) {
        if (!NotifyHelper.isNotifyEnabled()) {
            NotifyHelper.openNotifySettings(context, null);
            if (listener != null) {
                listener.onResult(false, false);
            }
            return;
        }
        if (PushSwitchHelper.isPushAllowed()) {
            PushSwitchHelper.switchOn(context.getApplicationContext(), "push_switch");
        }
        if (listener != null) {
            listener.onResult(false, isPushEnabled());
        }
    }
}
