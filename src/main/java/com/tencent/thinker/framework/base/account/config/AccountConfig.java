package com.tencent.thinker.framework.base.account.config;

import android.content.SharedPreferences;

import com.tencent.reading.utils.AppGlobals;

/**
 * Stored login settings: the platform of the last login ("QQ", "WX", "PHONE", "HUAWEI"), whether
 * the profile still needs a sync with the server, and the login type number.
 */
public class AccountConfig {

    private static final String SP_NAME = "sp_account_config";
    private static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    private static final String KEY_NEED_SYNC = "need_sync";
    static final String KEY_LOGIN_TYPE = "login_type";

    static SharedPreferences getPrefs() {
        return AppGlobals.getApplication().getSharedPreferences(SP_NAME, 0);
    }

    public static String getLastLoginType() {
        return getPrefs().getString(KEY_LAST_LOGIN_TYPE, "");
    }

    public static void setLastLoginType(String loginType) {
        getPrefs().edit().putString(KEY_LAST_LOGIN_TYPE, loginType).apply();
    }

    public static String getLoginType() {
        return getLastLoginType();
    }

    public static void setNeedSync(boolean needSync) {
        getPrefs().edit().putBoolean(KEY_NEED_SYNC, needSync).apply();
    }

    /**
     * The stored login type number.
     */
    public static class AccountSettings {

        private static final AccountSettings sInstance = new AccountSettings();

        public static AccountSettings getInstance() {
            return sInstance;
        }

        public int getLoginType() {
            return getPrefs().getInt(KEY_LOGIN_TYPE, 0);
        }

        public void setLoginType(int loginType) {
            getPrefs().edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
        }
    }
}
