package com.tencent.thinker.framework.base.account;

/**
 * The app's {@link com.tencent.thinker.framework.base.account.manager.AccountManager} under the
 * names some callers use: {@code AccountCenter} and {@code AccountCenter.AccountManager}.
 */
public class AccountCenter extends com.tencent.thinker.framework.base.account.manager.AccountManager {

    private AccountCenter() {
    }

    public static class AccountManager extends com.tencent.thinker.framework.base.account.manager.AccountManager {

        private AccountManager() {
        }
    }
}
