/*
 * Keeps the user's consent to play video over mobile data. It holds an in-memory flag for the
 * running process, plus a timestamp and a "pull later list" flag stored in the
 * "sp_mobile_network_play" shared preferences. startNetworkPlay sets the flag, stamps the time,
 * starts playback through the callback and reports the click. isNetworkPlayValid later judges
 * consent by that stored time alone.
 */
package com.tencent.reading.kkvideo.detail.comment;

import android.content.SharedPreferences;

import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;

public class MobileNetworkPlayPrefs {
    /**
     * Static and never read back from preferences, so it is lost when the process ends; the stored
     * time is the lasting record.
     */
    public static boolean networkPlayAllowed;

    public interface PlayCallback {
        void startPlay(String str, boolean z);

        void stopPlay();
    }

    public static boolean getNetworkPlayAllowed() {
        return networkPlayAllowed;
    }

    public static void startNetworkPlay(PlayCallback callback, String oid) {
        // With a null callback nothing happens: the flag, the time and the report are all skipped.
        if (callback != null) {
            networkPlayAllowed = true;
            saveNetworkPlayTime();
            callback.startPlay(oid, false);
            KkVideoReporter.reportClick("networkStateLayer", "playBtn");
        }
    }

    public static void saveNetworkPlayTime() {
        // Mode 0 is Context.MODE_PRIVATE; the editor is committed through SharedPrefsHelper.
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_mobile_network_play", 0).edit();
        editor.putLong("sp_mobile_network_play_time_millis", System.currentTimeMillis());
        SharedPrefsHelper.commit(editor);
    }

    // True while the last confirmed mobile network play is at most one day old
    public static boolean isNetworkPlayValid() {
        SharedPreferences sharedPref = Application.getInstance().getSharedPreferences("sp_mobile_network_play", 0);
        // With no stored time, the default 0 makes the difference the whole current epoch time, so
        // the result is false.
        long networkPlayMillis = sharedPref.getLong("sp_mobile_network_play_time_millis", 0L);
        long curMillis = System.currentTimeMillis();
        // For example, a time saved at 1,000,000 ms is still valid at 87,400,000 ms, where the
        // difference equals 86,400,000 exactly, and invalid one millisecond later.
        return curMillis - networkPlayMillis <= 86400000;
    }

    public static void setNeedPullLaterList(boolean shouldPull) {
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("sp_mobile_network_play", 0).edit();
        editor.putBoolean("sp_mobile_network_need_pull_later_list", shouldPull);
        SharedPrefsHelper.commit(editor);
    }

    public static boolean getNeedPullLaterList() {
        SharedPreferences sharedPref = Application.getInstance().getSharedPreferences("sp_mobile_network_play", 0);
        return sharedPref.getBoolean("sp_mobile_network_need_pull_later_list", false);
    }
}
