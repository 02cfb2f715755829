/*
 * Keeps per-article reading time, keyed by article ID, on two clocks: the wall clock and the
 * elapsed-since-boot clock. recordTimestamps opens or restarts an interval. computeUseTime folds
 * the open interval into running totals and reopens it at the current moment. removeRecord drops
 * the article. Callers get back the boot-clock total, and readings outside the range above zero up
 * to six hours are discarded. One shared map lives in a lazily created singleton.
 */
package com.tencent.reading.promotion.redenvelope;

import android.os.SystemClock;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 阅读计时单例：
 * 用每篇文章的"id"作为key保存起始时间和总的时间
 */
public class RedReadTimeTracker {
    private ConcurrentHashMap<String, TimeRecord> records = new ConcurrentHashMap<>();

    private RedReadTimeTracker() {
    }

    /**
     * 记录时间戳
     */
    public void recordTimestamps(String id, long wallTimestamp, long bootTimestamp) {
        // Nothing is recorded when neither the welfare feature nor any red-envelope task is
        // active. computeUseTime then finds no record and returns 0.
        if (!shouldTrackTime()) {
            return;
        }
        if (!records.containsKey(id)) {
            records.put(id, new TimeRecord());
        }
        // Only the start stamps are overwritten, so calling this again restarts the interval and
        // keeps the totals already accumulated.
        TimeRecord record = records.get(id);
        record.wallTimestamp = wallTimestamp;
        record.bootTimestamp = bootTimestamp;
    }

    /**
     * 计算阅读时间
     *
     * @param id 文章ID
     */
    public long computeUseTime(String id) {
        if (StringUtils.isEmpty(id) || !records.containsKey(id)) {
            return 0;
        }
        TimeRecord record = records.get(id);
        long bootStartTime = record.bootTimestamp;
        long bootEndTime = SystemClock.elapsedRealtime();
        long newBootTime = (bootEndTime - bootStartTime) + record.totalBootTime;

        long wallStartTime = record.wallTimestamp;
        long wallEndTime = System.currentTimeMillis();
        long newWallTime = (wallEndTime - wallStartTime) + record.totalWallTime;

        // 6 * 3,600,000 ms is six hours. Example: boot start 1,000, now 61,000 and a stored total
        // of 0 give 60,000. A second call at 91,000 returns 90,000 because the total is
        // cumulative. An out-of-range value returns 0 and leaves the record untouched.
        if (newBootTime <= 0 || newBootTime > 6 * 3_600_000L) {
            LogUploader.warn("RedReadTaskTimeHelper", "detail use time less than 1 second or more than 6 hours." +
                    "bootStart=" + bootStartTime + ", bootEnd=" + bootEndTime);
            return 0;
        }

        record.totalWallTime = newWallTime;
        record.totalBootTime = newBootTime;
        // Moving the start stamps to now keeps the next call from counting this interval twice.
        record.wallTimestamp = wallEndTime;
        record.bootTimestamp = bootEndTime;
        return newBootTime;
    }

    public void removeRecord(String id) {
        if (records.containsKey(id)) {
            records.remove(id);
        }
    }

    private boolean shouldTrackTime() {

        if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
            return true;
        }

        if (CollectionUtils.isEmpty(RedTaskManager.getInstance().getRedTaskMap())) {
            return false;
        }

        return true;
    }

    /**
     * 使用静态内部类维护单例实例
     */
    public static RedReadTimeTracker getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RedReadTimeTracker instance = new RedReadTimeTracker();
    }

    /**
     * 所有时间单位为毫秒
     */
    private static class TimeRecord {
        public long totalWallTime;
        public long totalBootTime;
        public long wallTimestamp;
        public long bootTimestamp;
    }
}
