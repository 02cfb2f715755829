package com.tencent.thinker.framework.base.account.state;

import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * Marks the login as expired when a server reply says so.
 */
public class AccountState {

    public static void setLoginExpired(boolean expired) {
        AccountManager.setLoggedOut(expired);
    }
}
