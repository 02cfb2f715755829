package com.tencent.thinker.framework.base.account.prefs;

import android.content.SharedPreferences;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.framework.base.account.login.AccountLoginManager;

/**
 * Stored login details: the phone number of the last phone login and where logins came from.
 */
public class AccountPrefs {

    private static final String SP_NAME = "sp_account_prefs";
    private static final String KEY_SAVED_PHONE = "saved_phone";
    private static final String KEY_LOGIN_SOURCE = "login_source";

    private static SharedPreferences getPrefs() {
        return AppGlobals.getApplication().getSharedPreferences(SP_NAME, 0);
    }

    public static String getSavedPhone() {
        return getPrefs().getString(KEY_SAVED_PHONE, "");
    }

    public static void recordLoginSource(String source) {
        getPrefs().edit().putString(KEY_LOGIN_SOURCE, source).apply();
    }

    /** 1 when the server offers phone login (the config's openPhoneLogin). */
    public static int getLoginType() {
        return AccountLoginManager.getOpenPhoneLogin();
    }
}
