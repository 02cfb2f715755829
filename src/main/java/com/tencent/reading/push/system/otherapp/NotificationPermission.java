package com.tencent.reading.push.system.otherapp;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Whether the app may show notifications. */
class NotificationPermission {

    private NotificationPermission() {
    }

    static boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || nm.areNotificationsEnabled();
    }
}
