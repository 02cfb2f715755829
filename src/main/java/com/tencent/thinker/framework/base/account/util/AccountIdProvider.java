package com.tencent.thinker.framework.base.account.util;

import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * The id of the logged-in user ("" when nobody is).
 */
public class AccountIdProvider {

    public static String getUserId() {
        return AccountManager.getInstance().getUserId();
    }
}
