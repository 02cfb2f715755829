/*
 * Static helpers around the subscription channel preferences: checkRefreshTime refreshes
 * ChannelsDatasManager and returns true only when the red-dot flag is set, and recordRefreshTime
 * stores the current time in seconds and clears that flag.
 */
package com.tencent.reading.subscription.index;

import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.shareprefrence.SubChannelPrefs;

/**
 * helper for subscription page refresh state
 */
public final class RefreshTimeHelper {

    public static boolean checkRefreshTime() {
        if (SubChannelPrefs.isShowRedDot()) {
            ChannelsDatasManager.getInstance().refresh();
            return true;
        }
        return false;
    }

    public static void recordRefreshTime() {
        SubChannelPrefs.saveLastTime(System.currentTimeMillis() / 1000);
        SubChannelPrefs.saveRedDot(false);
    }
}
