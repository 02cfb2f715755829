package com.tencent.thinker.framework.base.account.util;

import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * Short forms of the current account's state.
 */
public class AccountUtils {

    public static String getUin() {
        return AccountManager.getInstance().getUin();
    }

    public static boolean isLoggedIn() {
        return AccountManager.isLoggedIn();
    }

    public static void setLoginInvalid(boolean invalid) {
        AccountManager.setLoggedOut(invalid);
    }
}
