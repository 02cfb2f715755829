package com.tencent.reading.push.notify.setup;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.notify.NotifyChannelHelper;
import com.tencent.reading.push.notify.VisualNotifyManager;

/**
 * Makes sure the notification channels and the visual notify context exist before a
 * notification is posted outside the normal start-up.
 */
public class NotifyInit {

    private static boolean done;

    public static synchronized void init() {
        if (done) {
            return;
        }
        NotifyChannelHelper.createChannels(PushBridge.getContext());
        if (VisualNotifyManager.getInstance().getContext() == null) {
            VisualNotifyManager.getInstance().init(PushBridge.getContext());
        }
        done = true;
    }
}
