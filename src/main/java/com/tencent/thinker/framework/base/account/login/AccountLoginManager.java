package com.tencent.thinker.framework.base.account.login;

import android.content.SharedPreferences;

import com.tencent.reading.utils.AppGlobals;

/**
 * Login options the server configures: whether phone login is offered, and the rest intervals
 * between showing the login cell and the pink login prompt.
 */
public class AccountLoginManager {

    private static final String SP_NAME = "sp_account_login";

    private static SharedPreferences getPrefs() {
        return AppGlobals.getApplication().getSharedPreferences(SP_NAME, 0);
    }

    public static void setOpenPhoneLogin(int open) {
        getPrefs().edit().putInt("open_phone_login", open).apply();
    }

    public static int getOpenPhoneLogin() {
        return getPrefs().getInt("open_phone_login", 0);
    }

    public static void setLoginCellRest(int rest) {
        getPrefs().edit().putInt("login_cell_rest", rest).apply();
    }

    public static void setLoginPinkRest(int rest) {
        getPrefs().edit().putInt("login_pink_rest", rest).apply();
    }
}
