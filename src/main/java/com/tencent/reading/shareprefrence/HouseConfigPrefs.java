/*
 * Keeps string config values in "sp_house_config", opened through
 * MmkvManager.getSharedPreferences2 rather than straight from the application context. A null or
 * empty key is ignored on write and reads back as "", as does any key never set.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.reading.persistent.MmkvManager;

public class HouseConfigPrefs {
    public static void setConfig(String key, String value) {
        if (key != null && !key.equals("")) {
            Editor editor = getPrefs().edit();
            editor.putString(key, value);
            SharedPrefsHelper.commitEditor(editor);
        }
    }

    public static String getConfig(String key) {
        if (key == null || key.equals("")) {
            return "";
        }
        return getPrefs().getString(key, "");
    }

    private static SharedPreferences getPrefs() {
        return MmkvManager.getInstance().getSharedPreferences2("sp_house_config", 0);
    }
}
