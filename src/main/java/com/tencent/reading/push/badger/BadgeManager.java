package com.tencent.reading.push.badger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.util.PushLogger;

/**
 * Sets the count on the app icon through the launcher badge broadcast, and keeps the last count.
 */
public class BadgeManager {

    private static final String PREFS = "push_badge";
    private static final String KEY_COUNT = "count";

    public static void updateBadge(Context context, int count) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, count).apply();
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch != null ? launch.getComponent() : null;
            if (component == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", component.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PushLogger.error("BadgeManager", "update badge fail", e);
        }
    }

    public static int getBadgeCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }
}
