package com.tencent.thinker.framework.base.account.manager;

/**
 * The app's {@link AccountManager} under the name some callers use.
 */
public class UserInfoManager extends AccountManager {

    private UserInfoManager() {
    }

    public static AccountManager getInstance() {
        return AccountManager.getInstance();
    }
}
