/*
 * Stores plain string values by key in the sp_data preferences file, with put, get, remove and
 * clear-all operations. putString and getString are aliases that delegate to putValue and
 * getValue.
 */
package com.tencent.reading.shareprefrence;

import android.content.SharedPreferences;

import com.tencent.reading.system.Application;

public class DataPrefs {
    public static void putValue(String key, String value) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_data", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        SharedPrefsHelper.apply(editor);
    }

    public static String getValue(String key) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_data", 0);
        // A missing key yields the empty string rather than null, so callers cannot tell an absent
        // key from one stored as empty.
        return sp.getString(key, "");
    }

    public static String getString(String key) {
        return getValue(key);
    }

    public static void clearAll() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_data", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in sp_data, not only those written through this class.
        editor.clear();
        SharedPrefsHelper.apply(editor);
    }

    public static void remove(String key) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_data", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPrefsHelper.apply(editor);
    }

    public static void putString(String key, String value) {
        putValue(key, value);
    }
}
