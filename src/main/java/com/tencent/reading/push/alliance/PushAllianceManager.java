package com.tencent.reading.push.alliance;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.util.PushSwitchHelper;

/**
 * Brings up the push service so that the apps of the push alliance can reach it, when the user
 * allows push.
 */
public class PushAllianceManager {

    public static void start() {
        if (!PushSwitchHelper.isPushEnabled()) {
            return;
        }
        PushSwitchHelper.startPushService(PushBridge.getContext(), "alliance", null);
    }
}
