package com.tencent.reading.push.alive.foreground;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.tencent.reading.push.PushMainService;
import com.tencent.reading.push.notify.NotifyChannelHelper;
import com.tencent.reading.push.notify.NotifyLayoutConfig;
import com.tencent.reading.push.util.PushLogger;

import java.lang.ref.WeakReference;

/**
 * Moves the push service into and out of the foreground as the app tells it.
 */
public class ForegroundManager {

    private static final String TAG = "ForegroundManager";
    private static final String ACTION_FOREGROUND = "com.tencent.news.service.FOREGROUND";
    private static final String ACTION_BACKGROUND = "com.tencent.news.service.BACKGROUND";
    private static final int NOTIFICATION_ID = 7629936;

    public static WeakReference<PushMainService> serviceRef;

    /** The service is in the foreground. */
    public static volatile boolean alive;

    private final PushMainService service;

    public ForegroundManager(PushMainService service) {
        this.service = service;
    }

    /** Takes the foreground or background action the app sent. */
    public void update(String foregroundConfig) {
        if (ACTION_FOREGROUND.equals(foregroundConfig)) {
            startForeground();
        } else if (ACTION_BACKGROUND.equals(foregroundConfig)) {
            stopForeground();
        }
    }

    /** The service may keep running in the foreground after this switch action. */
    public boolean isForegroundAllowed(String switchAction) {
        return alive && !ACTION_BACKGROUND.equals(switchAction);
    }

    private void startForeground() {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, NotifyChannelHelper.getDefaultChannelId())
                    .setSmallIcon(service.getApplicationInfo().icon)
                    .setContentTitle(NotifyLayoutConfig.appName)
                    .setPriority(NotificationCompat.PRIORITY_MIN);
            Notification notification = builder.build();
            service.startForeground(NOTIFICATION_ID, notification);
            alive = true;
        } catch (Exception e) {
            PushLogger.error(TAG, "startForeground fail", e);
        }
    }

    public static void stopForeground() {
        PushMainService service = serviceRef != null ? serviceRef.get() : null;
        if (service != null) {
            try {
                service.stopForeground(true);
            } catch (Exception e) {
                PushLogger.error(TAG, "stopForeground fail", e);
            }
        }
        alive = false;
    }
}
