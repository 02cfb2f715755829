/*
 * Turns the state stored in PushQualityStore into four events sent through PropertiesReporter:
 * daily alive scores for the main and other process bitmaps, a low-score event when their combined
 * score is small, a not-alive-for-days event, and the per-day stats. Every event carries the
 * device and notification fields from fillCommonProperties. Slot span, divisors and threshold come
 * from the AliveTracker singleton, and each event is also written to the verbose log. The
 * package-private entry points are called from AliveTracker.
 */
package com.tencent.reading.push.report.quality;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.reading.push.report.PropertiesReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.push.util.PushLogger;

import java.util.Properties;

class BossReporter {

    private static void fillCommonProperties(Properties properties) {
        if (properties == null) {
            return;
        }
        // isAllowNotis uses the value AliveTracker cached at its first check, not a fresh read.
        properties.setProperty("isAllowNotis", AliveTracker.getInstance().isNotificationEnabled() ? "1" : "0");
        properties.setProperty("manu", Build.MANUFACTURER);
        properties.setProperty("model", Build.MODEL);
        properties.setProperty("brand", Build.BRAND);
        properties.setProperty("api", Build.VERSION.SDK_INT + "");
    }

    static void reportPushQuality() {
        long mainBitmap = PushQualityStore.getInstance().getPrefLong("key_push_alive_time_bitmap_by_main");
        long otherBitmap = PushQualityStore.getInstance().getPrefLong("key_push_alive_time_bitmap_by_other");
        // Scores count set bits in slots 0–47, so slot 48 (exactly 22:00) adds nothing to the
        // score but can still count toward an hour.
        int activeScoreMain = countAliveScore(mainBitmap, AliveTracker.getInstance().scoreWindowSlots);
        int activeScoreOther = countAliveScore(otherBitmap, AliveTracker.getInstance().scoreWindowSlots);
        int activeByHoursMain = countAliveHours(mainBitmap);
        int activeByHoursOther = countAliveHours(otherBitmap);
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("alive_score_main", activeScoreMain + "");
        // Levels bucket the raw counts: a score of 37 becomes level 3, and 7 alive hours become
        // level 2.
        properties.setProperty("alive_score_level_main", safeDivide(activeScoreMain, AliveTracker.getInstance().scoreLevelDivisor) + "");
        properties.setProperty("alive_hour_count_main", activeByHoursMain + "");
        properties.setProperty("alive_hour_count_level_main", safeDivide(activeByHoursMain, AliveTracker.getInstance().hourLevelDivisor) + "");
        properties.setProperty("alive_score_other", activeScoreOther + "");
        properties.setProperty("alive_score_level_other", safeDivide(activeScoreOther, AliveTracker.getInstance().scoreLevelDivisor) + "");
        properties.setProperty("alive_hour_count_other", activeByHoursOther + "");
        properties.setProperty("alive_hour_count_level_other", safeDivide(activeByHoursOther, AliveTracker.getInstance().hourLevelDivisor) + "");
        fillCommonProperties(properties);
        PropertiesReporter.report("boss_push_quality_event_id", properties);
        PushLogger.verbose("PushQuality", "[bossPushQuality] properties = " + properties);
        // The low-score check uses the sum of both process scores, e.g. 10 + 9 = 19, which is
        // below 24 and so reported.
        reportLowScoreUser(activeScoreMain + activeScoreOther);
    }

    private static void reportLowScoreUser(int score) {
        if (score < AliveTracker.getInstance().lowScoreThreshold) {
            Properties properties = new PropertiesSafeWrapper();
            fillCommonProperties(properties);
            properties.setProperty("score", score + "");
            PropertiesReporter.report("boss_push_low_score_user", properties);
            PushLogger.verbose("PushQuality", "[bossLowScoreUser] properties = " + properties);
        }
    }

    static void reportNotAliveBeyondDay(long dayInterval) {
        String lastWakeType = PushQualityStore.getInstance().getLastWakeType();
        // isEmpty also covers null, so a wake type never recorded is sent as UnKnown.
        if (TextUtils.isEmpty(lastWakeType)) {
            lastWakeType = "UnKnown";
        }
        Properties properties = new PropertiesSafeWrapper();
        fillCommonProperties(properties);
        properties.setProperty("day_interval", dayInterval + "");
        properties.setProperty("lastWakeType", lastWakeType);
        PropertiesReporter.report("boss_push_not_alive_beyond_day", properties);
        PushLogger.verbose("PushQuality", "[bossLastAliveBeyondDay] properties = " + properties);
    }

    static void reportRecent7Days() {
        long recent7DaysAliveBitmap = PushQualityStore.getInstance().getRecent7DaysStats();
        Properties properties = new PropertiesSafeWrapper();
        fillCommonProperties(properties);
        // recentDays counts bits 0–6 of the per-day stats, while realScore sends the whole long,
        // including any bits above 6.
        properties.setProperty("recentDays", countAliveScore(recent7DaysAliveBitmap, AliveTracker.getInstance().recentDayCount) + "");
        properties.setProperty("realScore", recent7DaysAliveBitmap + "");
        PropertiesReporter.report("boss_recent_7_days_push_stats", properties);
        PushLogger.verbose("PushQuality", "[bossRecent7DaysPushStats] properties = " + properties);
    }

    private static int countAliveScore(long aliveBitMap, int interval) {
        int score = 0;
        // Only the low interval bits are counted. Example: bitmap 0b1011 with interval 3 counts
        // bits 0 and 1, giving 2.
        for (int index = 0; index < interval; index++) {
            score = (int) (((long) score) + (1 & (aliveBitMap >> index)));
        }
        PushLogger.verbose("PushQuality", "aliveBitMap = " + AliveTracker.getInstance().toBitString(aliveBitMap) + " score = " + score + " interval = " + interval);
        return score;
    }

    private static int countAliveHours(long aliveBitmap) {
        int count = 0;
        int index = 0;
        // Start indexes 0 through 48 are scanned; a match needs bits index..index+3 all set and
        // then jumps a full hour so its slots are not reused, otherwise the scan slides by one.
        // Example: bits 0–5 set match once at 0, then nothing further matches, giving 1.
        while (index <= AliveTracker.getInstance().scoreWindowSlots) {
            // Four consecutive alive slots make one alive hour
            if (15 == ((aliveBitmap >> index) & 15)) {
                count++;
                index += AliveTracker.getInstance().slotsPerHour;
            } else {
                index++;
            }
        }
        PushLogger.verbose("PushQuality", "[getAliveOneHourAlongCount] aliveBitmap = " + AliveTracker.getInstance().toBitString(aliveBitmap) + " count = " + count);
        return count;
    }

    private static int safeDivide(int valueA, int valueB) {
        // A zero divisor yields -1 instead of an ArithmeticException.
        if (valueB == 0) {
            return -1;
        }
        return valueA / valueB;
    }
}
