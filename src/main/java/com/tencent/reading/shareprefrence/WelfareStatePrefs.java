/*
 * Keeps per-day welfare flags and a logout flag in the sp_detail_welfare_state preferences. Each
 * daily key is a prefix such as news_ followed by today's yyyy-MM-dd date. A flag set today reads
 * false the next day because a different key is looked up, and earlier days' keys stay in the
 * file.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WelfareStatePrefs {
    public static void markNewsShown() {
        String spName = "sp_detail_welfare_state";
        SharedPreferences sp = Application.getInstance().getSharedPreferences(spName, 0);
        String key = "news_" + getToday();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, true);
        SharedPrefsHelper.apply(editor);
    }

    public static boolean isNewsShown() {
        String spName = "sp_detail_welfare_state";
        SharedPreferences sp = Application.getInstance().getSharedPreferences(spName, 0);
        String key = "news_" + getToday();
        return sp.getBoolean(key, false);
    }

    /**
     * Looks up today's record by type: 0 reads the news key, 1 reads the short-video key, and
     * anything else returns empty.
     */
    private static String getWelfareRecord(int type) {
        String spName = "sp_detail_welfare_state";
        SharedPreferences sp = Application.getInstance().getSharedPreferences(spName, 0);
        switch (type) {
            case 0:
                return sp.getString("news_" + getToday(), "");
            case 1:
                return sp.getString("short_video_" + getToday(), "");
            default:
                return "";
        }
    }

    public static String getShortVideoState() {
        return getWelfareRecord(1);
    }

    private static String getToday() {
        Date date = new Date();
        // Formatted in the device's default time zone, so the daily keys roll over at local
        // midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static void setLogoutState(boolean logout) {
        String spName = "sp_detail_welfare_state";
        SharedPreferences sharePre = Application.getInstance().getSharedPreferences(spName, 0);
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putBoolean("logout_state", logout);
        // Unlike the other writers here, this uses commit, which writes synchronously before
        // returning, instead of SharedPrefsHelper.apply.
        editor.commit();
    }

    public static boolean getLogoutState() {
        String spName = "sp_detail_welfare_state";
        SharedPreferences sharePre = Application.getInstance().getSharedPreferences(spName, 0);
        return sharePre.getBoolean("logout_state", false);
    }

    /** The welfare guide is the first news tip; shown once, as isNewsShown. */
    public static boolean isGuideShown() {
        return isNewsShown();
    }

    /**
     * Uses the same store and key as markNewsShown, so marking the guide also marks the news tip
     * for today.
     */
    public static void setGuideShown() {
        markNewsShown();
    }
}
