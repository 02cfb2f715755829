/*
 * Decides whether a UseTimeInfo duration may be reported, and logs and reports anything out of
 * range. The checks depend on info.type. Type 2 is checked against the app's total tracked cost.
 * Types 3 and 1 are checked against how long the top activity has been open. Type 4 gets only the
 * range checks. Types 3 and 1 exclude each other: accepting one removes records of the other from
 * the map given to the constructor, which stays shared with the caller. Absolute-time faults are
 * reported but never block a report on their own.
 */
package com.tencent.reading.report.server;

import android.app.Activity;
import android.os.SystemClock;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.monitor.ActivityMonitor;
import com.tencent.reading.report.debug.DurationLogger;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.thinker.framework.base.activity.ActivityRecord;
import com.tencent.thinker.framework.base.timing.AppTimeTracker;

import java.util.Iterator;
import java.util.Map;

public class UseTimeDurationDetector {
    /**
     * Owned by the caller, not copied. removeRecordByType deletes entries from it.
     */
    private final Map<String, UseTimeReporter.UseTimeInfo> channelTimes;

    public UseTimeDurationDetector(Map<String, UseTimeReporter.UseTimeInfo> channelTimeRecords) {
        this.channelTimes = channelTimeRecords;
    }

    /**
     * The info argument is unused; the message carries only the two boot times.
     */
    private String buildDurationMessage(UseTimeReporter.UseTimeInfo info, long startBootTime, long endBootTime) {
        return " use time less than 1 second or more than 6 hours.bootStart=" + startBootTime + ", bootEnd=" + endBootTime;
    }

    /**
     * A null info is rejected without logging or sending any error event.
     */
    public boolean isReportable(String currentChannelId, UseTimeReporter.UseTimeInfo currentInfo, Map<String, String> retentionInfo, String keyPrefix) {
        if (currentInfo == null) {
            return false;
        }
        return validateDuration(currentChannelId, currentInfo, retentionInfo, keyPrefix);
    }

    // Durations are in seconds; 21600 seconds is 6 hours.
    private boolean validateDuration(String currentChannelId, UseTimeReporter.UseTimeInfo currentInfo, Map<String, String> retentionInfo, String keyPrefix) {
        long timeLong = currentInfo.absoluteCost;
        long startBootTime = currentInfo.fromBoot;
        long endBootTime = currentInfo.endBoot;
        long cost = currentInfo.cost;
        // For type 2 both costs must be at least 2 seconds. For other types the relative cost only
        // needs to be above 0.
        if (currentInfo.type == 2) {
            if (timeLong < 2 || timeLong > 21600) {
                RetentionReporter.reportErrorRetention("error_type_absolute", startBootTime, endBootTime, retentionInfo);
            }
            // A relative cost of 1 fails here for type 2 but passes in the branch below for other
            // types.
            if (cost < 2 || cost > 21600) {
                String message = keyPrefix + buildDurationMessage(currentInfo, startBootTime, endBootTime);
                LogUploader.error("UseTimeReporter#DurationDetector", message);
                DurationLogger.getInstance().logPageOpen("UseTimeReporter#DurationDetector", message);
                RetentionReporter.reportErrorRetention("error_type_relative", startBootTime, endBootTime, retentionInfo);
                return false;
            }
            long allActivityCost = getAppTotalCost();
            // An app cost can exceed the total activity cost by at most 10 seconds. If the tracker
            // reports no total (0 or less), the check always passes.
            if (!isWithinCostLimit(cost, allActivityCost)) {
                String message2 = keyPrefix + " all activity total cost:" + allActivityCost + " app cost:" + cost;
                LogUploader.error("UseTimeReporter#DurationDetector", message2);
                DurationLogger.getInstance().logPageOpen("UseTimeReporter#DurationDetector", message2);
                RetentionReporter.reportErrorRetention("error_type_relative", startBootTime, endBootTime, retentionInfo);
                return false;
            }
        } else {
            if (timeLong > 21600) {
                RetentionReporter.reportErrorRetention("error_type_absolute", startBootTime, endBootTime, retentionInfo);
            }
            // A cost of 0 or less is logged and rejected without an error event. Only a cost over
            // 21600 sends error_type_relative.
            if (cost <= 0 || cost > 21600) {
                LogUploader.error("UseTimeReporter#DurationDetector", keyPrefix + buildDurationMessage(currentInfo, startBootTime, endBootTime));
                if (cost > 21600) {
                    RetentionReporter.reportErrorRetention("error_type_relative", startBootTime, endBootTime, retentionInfo);
                }
                return false;
            }
            // Type 4, and any type not named below, skips the activity comparison and the
            // exclusion check and is accepted.
            if (currentInfo.type != 4) {
                if (currentInfo.type == 3) {
                    long currentActivityCost = getCurrentActivityCost();
                    // With no top activity or no record, the activity cost is -1, and
                    // isWithinCostLimit lets the cost through.
                    if (!isWithinCostLimit(cost, currentActivityCost)) {
                        String message3 = keyPrefix + " activity cost:" + currentActivityCost + " channel cost:" + cost;
                        LogUploader.error("UseTimeReporter#DurationDetector", message3);
                        DurationLogger.getInstance().logPageOpen("UseTimeReporter#DurationDetector", message3);
                        return false;
                    }
                    // Accepting this record drops every type 1 record still in the map. A conflict
                    // is only logged and does not reject the current info.
                    UseTimeReporter.UseTimeInfo conflictInfo = removeRecordByType(1);
                    if (conflictInfo != null) {
                        String message4 = keyPrefix + " not mutex! this:" + currentInfo + " but exist:" + conflictInfo;
                        LogUploader.error("UseTimeReporter#DurationDetector", message4);
                        DurationLogger.getInstance().logPageOpen("UseTimeReporter#DurationDetector", message4);
                    }
                } else if (currentInfo.type == 1) {
                    long currentActivityCost2 = getCurrentActivityCost();
                    if (!isWithinCostLimit(cost, currentActivityCost2)) {
                        String message5 = keyPrefix + " activity cost:" + currentActivityCost2 + " detail cost:" + cost;
                        LogUploader.error("UseTimeReporter#DurationDetector", message5);
                        DurationLogger.getInstance().logPageOpen("UseTimeReporter#DurationDetector", message5);
                        return false;
                    }
                    // The mirror of the type 3 case: accepting a type 1 record drops every type 3
                    // record.
                    UseTimeReporter.UseTimeInfo conflictInfo2 = removeRecordByType(3);
                    if (conflictInfo2 != null) {
                        String message6 = keyPrefix + " not mutex! this:" + currentInfo + " but exist:" + conflictInfo2;
                        LogUploader.error("UseTimeReporter#DurationDetector", message6);
                        DurationLogger.getInstance().logPageOpen("UseTimeReporter#DurationDetector", message6);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Removes every entry of the given type, not just the first. It returns the last one met in
     * the map's iteration order, or null when none matched.
     */
    private UseTimeReporter.UseTimeInfo removeRecordByType(int type) {
        Iterator<Map.Entry<String, UseTimeReporter.UseTimeInfo>> iterator = this.channelTimes.entrySet().iterator();
        UseTimeReporter.UseTimeInfo conflictRet = null;
        while (iterator.hasNext()) {
            Map.Entry<String, UseTimeReporter.UseTimeInfo> entry = iterator.next();
            if (entry != null && entry.getValue() != null && entry.getValue().type == type) {
                UseTimeReporter.UseTimeInfo temp = entry.getValue();
                iterator.remove();
                conflictRet = temp;
            }
        }
        return conflictRet;
    }

    /**
     * The difference is signed, so a cost below the activity cost always passes. With activityCost
     * 60, a cost of 70 passes (difference 10) and 71 fails.
     */
    private boolean isWithinCostLimit(long cost, long activityCost) {
        String message = "cost:" + cost + " activityCost:" + activityCost;
        LogUploader.info("UseTimeReporter#DurationDetector", message);
        DurationLogger.getInstance().logInfo("UseTimeReporter#DurationDetector", message);
        if (activityCost <= 0) {
            return true;
        }
        return cost - activityCost <= 10;
    }

    /**
     * Returns whole seconds since the top activity's record started, or -1 when either is missing.
     * The record's start time has to use the elapsedRealtime clock for the subtraction to mean
     * anything.
     */
    private long getCurrentActivityCost() {
        long currentTime;
        Activity activity = ThemeManager.getInstance().getTopActivity();
        if (activity == null) {
            return -1L;
        }
        String key = ActivityMonitor.getActivityKey(activity);
        ActivityRecord record = ActivityMonitor.getInstance().getRecord(key);
        if (record == null) {
            return -1L;
        }
        currentTime = SystemClock.elapsedRealtime();
        return (currentTime - record.getStartTime()) / 1000;
    }

    private long getAppTotalCost() {
        return AppTimeTracker.getInstance().getTotalCost();
    }
}
