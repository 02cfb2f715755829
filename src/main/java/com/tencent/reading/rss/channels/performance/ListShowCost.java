/*
 * Measures, in debug builds and only while enabled, the time from markStart to the first list
 * shown, and keeps a running sum and count in shared preferences to log an average. The single
 * shared instance saves at most one measurement, because endTime is never reset.
 */
package com.tencent.reading.rss.channels.performance;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.DisplayUtils;

public class ListShowCost {

    /**
     * Holder class gives lazy, thread-safe creation of the instance on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final ListShowCost instance = new ListShowCost();
    }

    private long startTime;
    /**
     * 0 means no list has been shown yet; the first onShown sets it, and every later call returns
     * early.
     */
    private long endTime = 0;

    public static ListShowCost getInstance() {
        return InstanceHolder.instance;
    }

    // measurement stays off unless this flag is set
    private boolean enabled = false;

    public void markStart() {
        if (!enabled) {
            return;
        }
        if (DisplayUtils.isDebug()) {
            startTime = System.currentTimeMillis();
        }
    }

    public void onShown(String channelId) {
        if (!enabled) {
            return;
        }
        if (DisplayUtils.isDebug()) {
            // Only logs when a channel other than "daily_timeline" is the first one shown; the
            // timing is still recorded.
            if (endTime == 0 && !"daily_timeline".equals(channelId)) {
                LogUploader.debug("ListMainPageShowCost", "timeline not ready first " + channelId);
            }
            if (endTime > 0) {
                return;
            }
            endTime = System.currentTimeMillis();
            saveCost();
        }
    }

    /**
     * Example: stored sum 3000 and count 2, this time 1200, gives a new sum of 4200, a count of 3
     * and a logged average of 1400 ms.
     */
    private void saveCost() {
        long previousTime = SharedPrefsHelper.getLong("main_list_show_cost");
        int previousNum = SharedPrefsHelper.getInt("main_list_show_cost_num");
        long thisTime = endTime - startTime;
        long newSumTime = previousTime + thisTime;
        int newSumNum = previousNum + 1;
        SharedPrefsHelper.putLong("main_list_show_cost", newSumTime);
        SharedPrefsHelper.putInt("main_list_show_cost_num", newSumNum);
        LogUploader.debug("ListMainPageShowCost", "listCost: " + newSumTime / newSumNum + " num: " + newSumNum + " This time: " + thisTime
                + " newSumTime: " + newSumTime + " previousTime: " + previousTime + " previousNum " + previousNum);
    }
}
