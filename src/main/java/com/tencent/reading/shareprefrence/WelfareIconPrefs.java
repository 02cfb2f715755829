/*
 * Counts how often the welfare icon is shown each day, storing SharedPrefsHelper ints under keys
 * of the form "welfare_icon_" plus the start of the current day in milliseconds. Each new day
 * produces a new key, so the count starts over, while keys from earlier days are left in place.
 */
package com.tencent.reading.shareprefrence;

import java.util.Date;

/**
 * 福利图标每日显示次数的存储
 */
public class WelfareIconPrefs {

    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    private static final int DAY_TIME = 60 * 60 * 24 * 1000;

    /**
     * 获取当天显示图标的次数
     */
    public static int getIconCount() {
        String key = "welfare_icon_" + String.valueOf(toDayStart(new Date().getTime()));
        return SharedPrefsHelper.getInt(key);
    }

    /**
     * 自增当天图标显示次数
     */
    public static void incrementIconCount() {
        // Reads the stored value, adds one and writes it back under the same day key.
        String key = "welfare_icon_" + String.valueOf(toDayStart(new Date().getTime()));
        Integer count = SharedPrefsHelper.getInt(key);
        SharedPrefsHelper.putInt(key, count + 1);
    }

    /**
     * Shifting by 8 hours before rounding down puts day boundaries at 16:00 UTC, the midnight of a
     * UTC+8 clock.
     */
    private static long toDayStart(long time) {
        // Example: time 90,000,000 shifted by 28,800,000 is 118,800,000, and 118,800,000 % 86,400,000
        // = 32,400,000, so the result is 86,400,000 − 28,800,000 = 57,600,000.
        long localTime = time + 60 * 60 * 8 * 1000;
        return localTime - localTime % DAY_TIME - 60 * 60 * 8 * 1000;
    }

}
