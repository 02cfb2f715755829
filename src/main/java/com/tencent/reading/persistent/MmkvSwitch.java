package com.tencent.reading.persistent;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.utils.AppGlobals;

/**
 * Whether stores registered in SpFileRegistry may move to MMKV. The switch lives in a plain
 * SharedPreferences file of its own, so reading it never goes through MMKV; it is on unless set off.
 */
public class MmkvSwitch {
    private static final String PREFS = "mmkv_switch";
    private static final String KEY_ENABLED = "enabled";

    private static SharedPreferences prefs() {
        return AppGlobals.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return AppGlobals.getApplication() != null && prefs().getBoolean(KEY_ENABLED, true);
    }
}
