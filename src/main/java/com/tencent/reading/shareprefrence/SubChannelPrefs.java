/*
 * Keeps two sub channel values in "sp_sub_channel": a last time as a long, which defaults to 0,
 * and a red dot flag, which defaults to false. Each setter writes one key in its own commit.
 * clearSubChannel wipes both keys at once, after which the getters return those defaults.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;

public final class SubChannelPrefs {
    public static void saveLastTime(long lastTime) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_sub_channel", 0).edit();
        editor.putLong("last_time", lastTime);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static long getLastTime() {
        return Application.getInstance().getSharedPreferences("sp_sub_channel", 0).getLong("last_time", 0);
    }

    public static void saveRedDot(boolean show) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_sub_channel", 0).edit();
        editor.putBoolean("show_red_dot", show);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static boolean isShowRedDot() {
        return Application.getInstance().getSharedPreferences("sp_sub_channel", 0).getBoolean("show_red_dot", false);
    }

    public static void clearSubChannel() {
        Editor editor = Application.getInstance().getSharedPreferences("sp_sub_channel", 0).edit();
        editor.clear();
        SharedPrefsHelper.commitEditor(editor);
    }
}
