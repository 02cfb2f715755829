/*
 * Stores, for each package name, whether the mini-app privacy notice was accepted, as a boolean in
 * the multi-process preferences file sp_mini_app from MmkvManager. markPrivacyAccepted writes true
 * through apply, and isPrivacyAccepted reads the flag, returning false for any name never marked.
 */
package com.tencent.reading.miniapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.persistent.MmkvManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

/**
 * 小程序隐私存储
 */

public class MiniAppPrivacyStore {

    public static void markPrivacyAccepted(String packageName) {
        SharedPreferences preferences = MmkvManager.getInstance().getSharedPreferences2("sp_mini_app",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(packageName, true);
        SharedPrefsHelper.apply(editor);
    }

    public static boolean isPrivacyAccepted(String packageName) {
        SharedPreferences preferences = MmkvManager.getInstance().getSharedPreferences2("sp_mini_app",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return preferences.getBoolean(packageName, false);
    }
}
