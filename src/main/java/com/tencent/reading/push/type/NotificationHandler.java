/*
 * Shows an ordinary push message as a notification and always reports it as handled.
 */
package com.tencent.reading.push.type;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.notify.NotifyDispatcher;
import com.tencent.reading.push.notify.custom.CustomNotification;
import com.tencent.reading.push.util.PushLogger;

/**
 * 处理其它pushType的普通通知消息
 */
public class NotificationHandler implements PushHandler {
    @Override public boolean handle(Msg msg, String from, String extra) {
        // Messages that enable custom notification go to CustomNotification with their origin and
        // extra; every other message goes to the shared dispatcher with false passed as its flag.
        if (CustomNotification.isCustomNotifyEnabled(msg)) {
            PushLogger.verbose("CustomNotification", "Got custom Notification. msg:" + msg);
            CustomNotification.show(msg, from, extra);
        } else {
            NotifyDispatcher.getInstance().show(msg, from, false, extra);
        }
        return true;
    }
}
