package com.tencent.reading.push.notify;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.util.PushLogger;

/**
 * Decides whether a push message goes to the notification bar and builds its notification.
 */
public class NotifyDispatcher {

    private static final String TAG = "NotifyDispatcher";

    private static NotifyDispatcher instance;

    public static synchronized NotifyDispatcher getInstance() {
        if (instance == null) {
            instance = new NotifyDispatcher();
        }
        return instance;
    }

    /** Null for a message with nothing to show. */
    public PushNotification buildNotification(Msg msg, String soundFlag, boolean isLocal, String extra) {
        if (msg == null || (msg.getTitle() == null && msg.getMsg() == null)) {
            return null;
        }
        return new PushNotification(msg, soundFlag, isLocal, extra, NotifyManager.getInstance().notifyIdOf(extra));
    }

    /** Shows the message unless the notification switch is off. */
    public void show(Msg msg, String soundFlag, boolean isLocal, String extra) {
        if (!NotifyHelper.isNotifyEnabled()) {
            PushLogger.debug(TAG, "Notification Switch Off, Drop Msg:" + extra);
            return;
        }
        dispatch(msg, soundFlag, isLocal, extra);
    }

    /** Shows the message in any case. */
    public void dispatch(Msg msg, String soundFlag, boolean isLocal, String extra) {
        PushNotification notification = buildNotification(msg, soundFlag, isLocal, extra);
        if (notification != null) {
            notification.send();
        }
    }
}
