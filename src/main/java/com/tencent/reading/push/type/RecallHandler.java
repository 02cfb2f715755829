/*
 * Withdraws a previously shown notification when a recall message arrives for its nid.
 */
package com.tencent.reading.push.type;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.common.Msg;

/**
 * 处理pushType为"recall"的消息
 */
public class RecallHandler implements PushHandler {

    /**
     * takeNotifyId also deletes the stored mapping, so a repeated recall for the same nid finds 0
     * and cancels nothing.
     */
    @Override public boolean handle(Msg msg, String from, String extra) {
        int notifyId = NidManager.getInstance()
                                 .takeNotifyId(msg.getNid());
        if (notifyId != 0) {
            cancelNotification(notifyId);
        }
        // Returns false whether or not a notification was cancelled.
        return false;
    }

    private void cancelNotification(int notifyId) {
        try {

            NotificationManager nm = (NotificationManager) PushBridge.getContext()
                                                                     .getSystemService(
                                                                             Context.NOTIFICATION_SERVICE);
            // getSystemService may return null, in which case nothing is cancelled.
            if (nm != null) {
                nm.cancel(notifyId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
