/*
 * Keeps the user's privacy agreement as a single boolean in its own preferences file. Until
 * setAgreed(true) runs, isAgreed reads the default value, false.
 */
package com.tencent.thinker.bootloader.init.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPrefs {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("sp_privacy", 4);
    }

    public static void setAgreed(Context context, boolean agree) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("privacy_choice", agree);
        // commit writes synchronously, so the choice is stored before the dialog is dismissed.
        editor.commit();
    }

    public static boolean isAgreed(Context context) {
        return getPrefs(context).getBoolean("privacy_choice", false);
    }
}
