/*
 * Thin wrapper that writes and reads long values in a named SharedPreferences file; UpgradeManager
 * keeps its per-version dialog counts and times in sp_upgrade_freq through it.
 */
package com.tencent.reading.module.upgrade;

import android.content.SharedPreferences;

import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;

/**
 * 版本更新接口的SharedPreference
 */
public class UpgradePrefs {

    /**
     * 保存long型
     */
    public static void putLong(String key, long value, String sharedKey) {
        // Mode 0 is Context.MODE_PRIVATE; the edit is committed through
        // SharedPrefsHelper.commitEditor.
        SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences(sharedKey, 0).edit();
        editor.putLong(key, value);
        SharedPrefsHelper.commitEditor(editor);
    }
    /**
     * 读取long型
     */
    public static Long getLong3(String key,String sharedKey) {
        // Missing keys read as 0, and the primitive result is boxed to Long.
        return Application.getInstance().getSharedPreferences(sharedKey, 0).getLong(key, 0);
    }
}
