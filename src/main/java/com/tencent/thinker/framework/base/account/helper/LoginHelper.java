package com.tencent.thinker.framework.base.account.helper;

import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * Login state changes that servers' replies ask for.
 */
public class LoginHelper {

    public static void setLoginExpired(boolean expired) {
        AccountManager.setLoggedOut(expired);
    }

    /**
     * Keeps the server profile on the current account and stores it.
     */
    public static void saveGuestInfo(GuestInfo guestInfo) {
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        if (user.isAvailable()) {
            user.setGuestInfo(guestInfo);
            AccountManager.getInstance().saveUserInfo(user);
        }
    }
}
