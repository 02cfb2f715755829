package com.tencent.thinker.framework.base.account.session;

import com.tencent.thinker.framework.base.account.config.AccountConfig;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * The login session of the current account: its expiry and logging out.
 */
public class AccountSession {

    public static final AccountSession instance = new AccountSession();

    private AccountSession() {
    }

    public AccountConfig.AccountSettings getLoginHelper() {
        return AccountConfig.AccountSettings.getInstance();
    }

    /**
     * True when the server ended the session or the current account's token has run out.
     */
    public static boolean isExpired() {
        if (AccountManager.isLoggedOut()) {
            return true;
        }
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        return user.getExpiresTime() > 0 && System.currentTimeMillis() / 1000L >= user.getExpiresTime();
    }

    /**
     * Drops the current account and tells the app (AccountEvent type 3); {@code notify} false
     * logs out quietly.
     */
    public static void logout(boolean notify) {
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        AccountManager.getInstance().removeUser(user.getLoginType());
        AccountManager.setLoggedOut(false);
        if (notify) {
            EventBus.getInstance().post(new AccountEvent(AccountSession.class, -1, 3));
        }
    }
}
