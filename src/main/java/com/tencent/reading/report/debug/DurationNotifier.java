/*
 * Keeps a shared window of the most recent duration entries and shows them as one system
 * notification that opens ReadingLogCatActivity when tapped. Each notifyDuration call records the
 * entry first, then rebuilds the notification with the newest entries on top and the running event
 * total, unless that activity is in the foreground. The history and the count are static, so all
 * instances share them, and clearHistory resets both.
 */
package com.tencent.reading.report.debug;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This component shows page open/close event as a system notification.
 */

public class DurationNotifier {

    private static final List<DurationEntry> recentDurations = new ArrayList<>();
    private static final int MAX_RECENT_DURATION_SIZE = 10;
    private static final int MAX_DISPLAY_ENTRY_SIZE = 10;
    /**
     * Counts every entry since the last clearHistory, not only the ten kept, so it can exceed the
     * list size.
     */
    private static int eventCount;

    private final Context context;
    private final NotificationManager notificationManager;

    public static synchronized void clearHistory() {
        recentDurations.clear();
        eventCount = 0;
    }

    private static synchronized void addDuration(DurationEntry entry) {
        eventCount++;
        recentDurations.add(entry);
        // For example, when the 11th entry is added, the oldest one is removed so the list holds
        // entries 2 to 11.
        while (recentDurations.size() > MAX_RECENT_DURATION_SIZE) {
            recentDurations.remove(0);
        }
    }

    public DurationNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ReadingLogCatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public synchronized void notifyDuration(DurationEntry entry) {
        addDuration(entry);//将event存入成员变量recentDurations中，形成duration集合
        // The entry is recorded even when the notification is skipped, so the next notification
        // still lists it.
        if (ReadingLogCatActivity.isInForeground()) {
            return;
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setContentIntent(PendingIntent.getActivity(context, 0, createIntent(context), 0))
                .setLocalOnly(true)
                .setSmallIcon(R.drawable.icon)
                .setColor(Color.BLUE)
                .setContentTitle("页面时长");
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        // j walks from the newest entry back to the oldest while i counts shown lines; the newest
        // entry also becomes the collapsed content text.
        for (int i = 0, j = recentDurations.size() - 1; j >= 0; i++, j--) {
            if (i < MAX_DISPLAY_ENTRY_SIZE) {
                if (i == 0) {
                    notification.setContentText(recentDurations.get(j).getSummary());
                }
                style.addLine(recentDurations.get(j).getSummary());
            }
        }
        notification.setAutoCancel(true);
        notification.setStyle(style);
        // On API 24 and above the total is shown as subtext; older versions show it through
        // setNumber.
        if (Build.VERSION.SDK_INT >= 24) {
            notification.setSubText(String.valueOf(eventCount));
        } else {
            notification.setNumber(eventCount);
        }
        notificationManager.notify(1024, notification.build());//展示，id为1024
    }

    public void cancelNotification() {
        // Uses the same id 1024 as notifyDuration, so this removes the one duration notification.
        notificationManager.cancel(1024);
    }
}
