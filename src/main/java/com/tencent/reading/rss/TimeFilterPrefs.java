/*
 * Stores one boolean flag per stamp in a private preferences file. markFiltered sets the flag for
 * a stamp, getFilterFlag reads it with false as the default, and clearFilters removes all stamps
 * at once. Each call looks the file up again instead of caching it.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;

public class TimeFilterPrefs {


    /** 记录已经过滤的频道*/
    private static final String FILE_TIME_FILTER = "ch_time_filter";

    public static boolean getFilterFlag(String stamp){
        SharedPreferences prefs = Application.getInstance()
                .getSharedPreferences(FILE_TIME_FILTER, Context.MODE_PRIVATE);
        // A stamp never marked, or marked before the last clearFilters, reads as false.
        return prefs.getBoolean(stamp, false);
    }

    public static void markFiltered(String stamp){
        SharedPreferences prefs = Application.getInstance()
                .getSharedPreferences(FILE_TIME_FILTER, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(stamp, true);
        SharedPrefsHelper.apply(editor);
    }

    public static void clearFilters(){
        SharedPreferences prefs = Application.getInstance()
                .getSharedPreferences(FILE_TIME_FILTER, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        SharedPrefsHelper.apply(editor);
    }
}
