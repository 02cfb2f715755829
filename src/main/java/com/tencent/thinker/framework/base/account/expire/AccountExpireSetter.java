package com.tencent.thinker.framework.base.account.expire;

import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * Marks the login as expired (or valid again).
 */
public class AccountExpireSetter {

    public static void set(boolean expired) {
        AccountManager.setLoggedOut(expired);
    }
}
