package com.tencent.reading.push.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.reading.push.bridge.PushBridge;

/** Whether the app may post notifications, and the way to the system page that allows it. */
public class NotifyHelper {

    private NotifyHelper() {
    }

    /** fallback is the answer when the system can't be asked. */
    public static boolean isEnabled(Context context, boolean fallback) {
        if (context == null) {
            return fallback;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                return fallback;
            }
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || nm.areNotificationsEnabled();
        } catch (Exception e) {
            return fallback;
        }
    }

    public static boolean isNotifyEnabled() {
        return isEnabled(PushBridge.getContext(), true);
    }

    /**
     * Opens the app's notification settings, or the settings of channelId when given (Android 8+).
     * Falls back to the app details page where those pages don't exist.
     */
    public static void openNotifySettings(Context context, String channelId) {
        if (context == null) {
            return;
        }
        String pkg = context.getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!TextUtils.isEmpty(channelId)) {
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
        } else {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", pkg);
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
            if (!(context instanceof android.app.Activity)) {
                details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(details);
            } catch (Exception ignored) {
                // no settings app to open
            }
        }
    }
}
