package com.tencent.thinker.framework.base.account.manager;

/**
 * The app's {@link AccountManager} under the name some callers use.
 */
public class UserAccountManager extends AccountManager {

    private UserAccountManager() {
    }
}
