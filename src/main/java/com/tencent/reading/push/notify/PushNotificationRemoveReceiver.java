/*
 * Reacts to a broadcast sent when a push notification is removed or clicked. When the "newsSeqid"
 * extra is present, it drops that seq from the renotify store and the visual notification
 * controller. It then resets the app badge to 0 whether or not a seq was given.
 */
package com.tencent.reading.push.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.push.badger.BadgeManager;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.notify.visual.VisualNotifyController;
import com.tencent.reading.push.util.Md5Utils;
import com.tencent.reading.push.util.PushLogger;

/**
 * Push消息的取消通知类
 */
public class PushNotificationRemoveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String seq = intent.getStringExtra("newsSeqid");
            // Without a seq there is nothing to match, so only the badge reset runs.
            if (!Md5Utils.isEmpty(seq)) {
                PushLogger.debug("PushNotificationRemoveReceiver", "Remove/Click Notification Seq: " + seq);
                SecretRenotifyManager.getInstance().removeNotify(seq);

                VisualNotifyController.getInstance().removeNotify(seq);
            }
            // Any exception in the steps above is swallowed, and then the badge update is skipped
            // as well.
            BadgeManager.updateBadge(PushBridge.getContext(), 0);
        } catch (Exception e) {
        }
    }
}
