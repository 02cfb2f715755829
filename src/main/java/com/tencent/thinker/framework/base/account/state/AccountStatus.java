package com.tencent.thinker.framework.base.account.state;

import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * Whether the user has to log in again.
 */
public class AccountStatus {

    public static void setLoginRequired(boolean required) {
        AccountManager.setLoggedOut(required);
    }

    public static boolean isLoggedOut() {
        return AccountManager.isLoggedOut();
    }
}
