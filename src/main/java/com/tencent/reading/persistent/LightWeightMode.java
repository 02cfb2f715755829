/*
 * Stores the storage mode as an int in its own preferences file and reports which mode is active.
 * Mode 0, which is also the value read when nothing is stored, selects MMKV-backed storage, and
 * mode 1 selects plain SharedPreferences.
 */
package com.tencent.reading.persistent;

import android.content.SharedPreferences;

import com.tencent.reading.utils.AppGlobals;

public class LightWeightMode {
    public static boolean isLightWeightMode() {
        SharedPreferences prefs = getConfigPrefs();
        int type = prefs.getInt("tr_light_weight_mode", 0);
        // A stored value other than 0 or 1 makes both checks false.
        return type == 0;
    }

    public static boolean isSpMode() {
        SharedPreferences prefs = getConfigPrefs();
        int type = prefs.getInt("tr_light_weight_mode", 0);
        return type == 1;
    }

    public static void setMode(int mode) {
        SharedPreferences.Editor editor = getConfigPrefs().edit();
        editor.putInt("tr_light_weight_mode", mode);
        editor.commit();
    }

    private static SharedPreferences getConfigPrefs() {
        return AppGlobals.getApplication().getSharedPreferences("light_weight_config", 4);
    }
}
