package com.tencent.reading.push.badger.active;

import com.tencent.reading.push.badger.BadgeManager;
import com.tencent.reading.push.bridge.PushBridge;

/**
 * Sets the app icon badge again from the kept count, for launchers that drop it when the push
 * process restarts.
 */
public class ActiveBadgerTrigger {

    private static int count;

    /** Reads the kept count. */
    public static void refresh() {
        count = BadgeManager.getBadgeCount(PushBridge.getContext());
    }

    public static void trigger() {
        refresh();
        BadgeManager.updateBadge(PushBridge.getContext(), count);
    }
}
