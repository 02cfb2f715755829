/*
 * Turns millisecond timestamps into date strings in the default locale, building a new
 * SimpleDateFormat on each call. Day keys use the yyyyMMdd form, which PushItem stores as its date
 * and getSize matches against.
 */
package com.tencent.reading.articlehistory.readhistory.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    private static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static SimpleDateFormat shortTime12Format = new SimpleDateFormat("hh:mm", Locale.getDefault());

    public static String getCurrentDayKey() {
        Date date = new Date();
        // Example: any moment on 1 January 2016 in the default time zone gives 20160101.
        SimpleDateFormat formatDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return formatDay.format(date);
    }

    /**
     * 根据给定的日期格式把输入的long值时间转换为SimpleDateFormat格式
     *
     * @param formatStr 输出的日期格式，例如：yyyy-MM-dd dd/MM/yyyy
     */
    public static String formatTime(String formatStr, long time) {
        Date date = new Date(time);
        // An invalid pattern makes this constructor throw IllegalArgumentException, which is not
        // caught here.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());
        return sdf.format(date);
    }

    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }

    public static String formatDayKey(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        // If formatting fails, the stack trace is printed and an empty key is returned.
        try {
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
