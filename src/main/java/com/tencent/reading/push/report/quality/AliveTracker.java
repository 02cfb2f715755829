/*
 * Records which 15-minute slots of two daytime windows, 08:00–12:00 and 14:00–22:00 after an
 * eight-hour shift of the epoch time, saw a push arrive, as bits of a long kept per process kind
 * in PushQualityStore. Each recordPushAlive call first compares the epoch day with the stored
 * record day. When the day changes, or a push lands after 22:00, the stored bitmaps are reported
 * through BossReporter and then cleared. checkAliveGap and markAliveHourBit keep separate
 * day-level state: the last alive day, and one bit per day counted from the record day. The
 * singleton and its cached notification flag are also read by BossReporter.
 */
package com.tencent.reading.push.report.quality;

import com.tencent.reading.push.notify.NotifyHelper;
import com.tencent.reading.report.ReportManager;
import com.tencent.reading.push.util.PushLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class AliveTracker {

    /**
     * Window bounds are milliseconds into the shifted day; with 15-minute slots the morning window
     * maps to slots 0–16 and the afternoon window to slots 16–48, all below the 64-bit width.
     */
    private final int windowStartMs = 8 * 60 * 60 * 1000;
    private final int windowMiddayMs = 12 * 60 * 60 * 1000;
    private final int windowSecondStartMs = 14 * 60 * 60 * 1000;
    private final int windowEndMs = 22 * 60 * 60 * 1000;
    private final int dayLengthMs = 24 * 60 * 60 * 1000;
    private final int slotLengthMs = 15 * 60 * 1000;
    final int windowSlotCount = 15;
    final int scoreWindowSlots = 48;
    private final int bitmapWidth = 64;
    /**
     * Evaluates to 3,600,000 / 900,000 = 4, the stride countAliveHours uses to skip past a matched
     * hour.
     */
    final int slotsPerHour = (60 * 60 * 1000) / this.slotLengthMs;
    final int scoreLevelDivisor = 10;
    final int hourLevelDivisor = 3;
    final int lowScoreThreshold = 24;
    final int recentDayCount = 7;
    /**
     * Equals 16, so 14:00 lands on slot 16, the same bit that exactly 12:00 gets in the morning
     * window.
     */
    private final int afternoonSlotOffset = (this.windowSlotCount + 1);
    /**
     * Null until the first isNotificationEnabled call fills it.
     */
    private AtomicBoolean notificationEnabled;

    private static class TrackerHolder {
        public static final AliveTracker instance = new AliveTracker();
    }

    private AliveTracker() {
    }

    public static AliveTracker getInstance() {
        return TrackerHolder.instance;
    }

    public void recordWakeType() {
        PushQualityStore.getInstance().setLastWakeType(ReportManager.processName);
    }

    public boolean isMainProcess() {
        return "MAIN_PROCESS".equals(ReportManager.processName);
    }

    public void recordPushAlive(long pushTime) {
        // The day rollover is checked before the window test, so a push outside the windows can
        // still flush the previous day's bitmaps.
        checkSameDay(pushTime);
        int pushTimeValue = timeOfDayMs(pushTime);
        // Any push after 22:00 flushes the day's bitmaps; reportHistory does nothing once they are
        // empty, so later pushes that night send nothing more.
        if (pushTimeValue > this.windowEndMs) {
            reportHistory();
        }
        if (!isInAliveWindow(pushTimeValue)) {
            return;
        }
        // Slots are marked only if notifications were enabled at the first check.
        if (isNotificationEnabled()) {
            recordAliveBit(pushTimeValue);
        }
    }

    private boolean isInAliveWindow(int curTime) {
        return curTime >= 0 && (((this.windowStartMs <= curTime && this.windowMiddayMs >= curTime) || (this.windowSecondStartMs <= curTime && this.windowEndMs >= curTime)));
    }

    public void checkAliveGap(long pushTime) {
        // Example: stored day 19000 and push day 19003 give a gap of 3, which is reported; a gap
        // of 0 or 1 is not. A stored 0 counts as no history, so the first call only saves the day.
        long lastDay = PushQualityStore.getInstance().getLastAliveDay();
        long curDay = pushTime / ((long) this.dayLengthMs);
        if (0 == lastDay) {
            PushQualityStore.getInstance().setLastAliveDay(curDay);
            return;
        }
        long dayGap = curDay - lastDay;
        long absDayGap = Math.abs(dayGap);
        if (Math.abs(dayGap) > 1) {
            BossReporter.reportNotAliveBeyondDay(absDayGap);
        }
        PushQualityStore.getInstance().setLastAliveDay(curDay);
    }

    public void markAliveHourBit(long pushTime) {
        if (!isNotificationEnabled()) {
            return;
        }
        long curDay = pushTime / ((long) this.dayLengthMs);
        long lastDay = PushQualityStore.getInstance().getLastRecordDay();
        if (0 == lastDay) {
            // With no record day yet, bit 0 alone is stored, replacing any earlier value.
            PushQualityStore.getInstance().setRecent7DaysStats(1);
        } else if (curDay >= lastDay) {
            // Bit n means a push came n days after the record day, which is read here but written
            // only by checkSameDay. Example: record day 100 and push day 102 set bit 2 (value 4).
            // A push day earlier than the record day changes nothing.
            int bitMovePos = (int) ((curDay - lastDay) % 64);
            PushQualityStore.getInstance().setRecent7DaysStats(PushQualityStore.getInstance().getRecent7DaysStats() | (1L << bitMovePos));
        }
    }

    // Shifts the UTC time of day by 8 hours (UTC+8)
    private int timeOfDayMs(long time) {
        // Example: 02:30 epoch time of day (9,000,000 ms) becomes 37,800,000 ms, 10:30; a negative
        // epoch time can give a negative result, which isInAliveWindow rejects.
        return (((int) (time % ((long) this.dayLengthMs))) + 28800000) % this.dayLengthMs;
    }

    private int toSlotIndex(int timeOfDay) {
        // Times up to and including 08:00 map to -1, which recordAliveBit skips.
        if (timeOfDay <= this.windowStartMs) {
            return -1;
        }
        if (timeOfDay >= this.windowSecondStartMs) {
            // Example: 15:07 is 67 minutes past 14:00, 67 / 15 = 4, plus 16 gives slot 20; exactly
            // 22:00 gives slot 48.
            return ((timeOfDay - this.windowSecondStartMs) / this.slotLengthMs) + this.afternoonSlotOffset;
        }
        return (timeOfDay - this.windowStartMs) / this.slotLengthMs;
    }

    private String getBitmapKey() {
        // Main and other processes keep separate bitmaps so reportPushQuality can score them
        // apart.
        return isMainProcess() ? "key_push_alive_time_bitmap_by_main" : "key_push_alive_time_bitmap_by_other";
    }

    private void recordAliveBit(int timeOfDay) {
        String key = getBitmapKey();
        long oldBitmap = PushQualityStore.getInstance().getPrefLong(key);
        int slot = toSlotIndex(timeOfDay);
        if (-1 == slot) {
            return;
        }
        // OR makes repeated pushes in the same slot leave the bitmap unchanged.
        long curBitmap = oldBitmap | (1L << slot);
        PushQualityStore.getInstance().putPrefLong(key, curBitmap);
        PushLogger.verbose("PushQuality", "[recordPushAliveTiming] formalBitmap = " + toBitString(oldBitmap) + " curBitmap = " + toBitString(curBitmap) + " bitMovePos = " + slot);
    }

    private void checkSameDay(long curTime) {
        long lastDay = PushQualityStore.getInstance().getLastRecordDay();
        long curDay = curTime / ((long) this.dayLengthMs);
        if (0 == lastDay) {
            PushQualityStore.getInstance().setLastRecordDay(curDay);
        } else if (curDay != lastDay) {
            // Reporting runs before the new day is stored, so the bitmaps flushed are the previous
            // day's.
            reportHistory();
            PushQualityStore.getInstance().setLastRecordDay(curDay);
            PushLogger.verbose("PushQuality", "[checkIsSameDayWithRecord] Report History Data. curDay = " + curDay + " lastDay = " + lastDay);
        }
    }

    private void reportHistory() {
        // reportPushQuality must read the bitmaps before they are cleared; the per-day stats live
        // under another key and are not cleared here.
        if (!PushQualityStore.getInstance().isAliveBitmapEmpty()) {
            BossReporter.reportPushQuality();
            PushQualityStore.getInstance().clearAliveBitmaps();
            BossReporter.reportRecent7Days();
        }
    }

    boolean isNotificationEnabled() {
        // The system setting is read once; later changes to it are not seen by this instance.
        if (this.notificationEnabled == null) {
            this.notificationEnabled = new AtomicBoolean(NotifyHelper.isNotifyEnabled());
        }
        return this.notificationEnabled.get();
    }

    String toBitString(long num) {
        StringBuilder sb = new StringBuilder();
        // Bits are appended lowest first and the string is then reversed, so it is always 64
        // characters with the highest bit leftmost; 5 ends in ...0101.
        for (int i = 0; i < this.bitmapWidth; i++) {
            if (1 == ((num >> i) & 1)) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return sb.reverse().toString();
    }
}
