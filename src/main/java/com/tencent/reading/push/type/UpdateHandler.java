package com.tencent.reading.push.type;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.notify.NotifyDispatcher;
import com.tencent.reading.push.notify.PushNotification;
import com.tencent.reading.push.notify.setup.NotifyInit;

/**
 * 处理pushType为"update"的消息
 */
public class UpdateHandler implements PushHandler {
    /**
     * Rebuilds the notification for an earlier nid under the same notification id; without a
     * stored id nothing is shown. It returns false in both cases.
     */
    @Override public boolean handle(Msg msg, String from, String extra) {
        // takeNotifyId removes the mapping, so a second update for the same nid finds 0 unless the
        // id was recorded again.
        int notifyId = NidManager.getInstance()
                                 .takeNotifyId(msg.getNid());
        if (notifyId != 0) {
            showNotification(notifyId, msg, extra);
        }
        return false;
    }

    private void showNotification(int notifyId, Msg msg, String extra) {
        try {
            // Initializes notification setup before building, since this path can run without any
            // earlier normal notification.
            NotifyInit.init();
            PushNotification notification = NotifyDispatcher.getInstance()
                                                            .buildNotification(msg, "0", false, extra);
            if (notification != null) {
                notification.setExtra(extra);
                // Reusing the recorded id ties the rebuilt notification to the one first shown for
                // this nid.
                notification.setNotifyId(notifyId);
                notification.send();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
