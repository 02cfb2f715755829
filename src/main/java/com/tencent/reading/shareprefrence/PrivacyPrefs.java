/*
 * Remembers which privacy notice versions were shown, storing true per version string in
 * "sp_privacy_had_show". A version never marked reads false, and no method here removes an entry.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences.Editor;

import com.tencent.reading.system.Application;

public class PrivacyPrefs {
    public static void markShown(String version) {
        Editor editor = Application.getInstance().getSharedPreferences("sp_privacy_had_show", 0).edit();
        editor.putBoolean(version, true);
        SharedPrefsHelper.commitEditor(editor);
    }

    public static boolean isShown(String version) {
        return Application.getInstance().getSharedPreferences("sp_privacy_had_show", 0).getBoolean(version, false);
    }
}
