package com.tencent.reading.push.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tencent.reading.push.badger.BadgeManager;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.notify.visual.VisualNotifyController;
import com.tencent.reading.push.type.NidManager;
import com.tencent.reading.push.util.PushLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts push notifications to the notification bar. A server push ("isLocal" false) is also
 * recorded for update/recall by nid, for renotify and for the visual notification.
 */
public class NotifyManager {

    private static final String TAG = "NotifyManager";

    private static NotifyManager instance;

    private final AtomicInteger nextId = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 10);

    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    /** The id of the seq (see NotifyInfo), or a new one when there is no seq. */
    int notifyIdOf(String seq) {
        return seq != null ? NotifyInfo.idOf(seq) : nextId.incrementAndGet();
    }

    public void showNotify(Msg msg, String soundFlag, boolean isLocal, String seq) {
        if (msg == null) {
            return;
        }
        new PushNotification(msg, soundFlag, isLocal, seq, notifyIdOf(seq)).send();
    }

    public void showRemoteNotify(RemoteViews remoteViews, Msg msg, String soundFlag, boolean isLocal, String seq) {
        if (msg == null) {
            return;
        }
        PushNotification notification = new PushNotification(msg, soundFlag, isLocal, seq, notifyIdOf(seq));
        notification.remoteViews = remoteViews;
        notification.send();
    }

    void post(PushNotification notification) {
        Context context = PushBridge.getContext();
        Msg msg = notification.msg;
        int notifyId = notification.getNotifyId();
        String seq = notification.getExtra();
        try {
            Intent intent = NotifyIntentBuilder.buildSelfPushIntent(context, msg.getNewsId(), msg.getChlid(), seq,
                    msg.getPushType(), msg.getScheme(), msg);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, flags);
            Intent removeIntent = new Intent(context, PushNotificationRemoveReceiver.class);
            removeIntent.putExtra("newsSeqid", seq);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, notifyId, removeIntent, flags);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotifyChannelHelper.getDefaultChannelId())
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(msg.getTitle())
                    .setContentText(msg.getMsg())
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            if ("1".equals(notification.soundFlag)) {
                builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            }
            if (notification.remoteViews != null) {
                builder.setCustomContentView(notification.remoteViews);
            }
            NotifyChannelHelper.setChannel(context, builder);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notifyId, builder.build());
            PushLogger.debug(TAG, "Show Notification Id:" + notifyId + " Seq:" + seq);
        } catch (Exception e) {
            PushLogger.error(TAG, "Show Notification Fail", e);
            return;
        }

        if (!notification.isLocal) {
            NidManager.getInstance().addNid(msg.getNid(), notifyId);
            SecretRenotifyManager.getInstance().addNotify(msg, seq, notifyId);
            VisualNotifyController.getInstance().addNotify(msg, seq, notifyId);
            // One more unread push on the app icon; removing a notification clears the count.
            synchronized (this) {
                BadgeManager.updateBadge(context, BadgeManager.getBadgeCount(context) + 1);
            }
        }
    }
}
