/*
 * Static login checks used together before a sign-in: whether the account manager holds an
 * available user, and whether a QQ or Wx login is active.
 */
package com.tencent.reading.rss.channels.adapters.binder.welfare;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public class LoginStatusUtils {

    public static boolean isUserAvailable() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // A null user counts as unavailable.
        return userInfo != null && userInfo.isAvailable();
    }

    public static boolean isThirdPartyLoggedIn() {
        return LoginManager.getInstance().isQqLoggedIn() || LoginManager.getInstance().isWxLoggedIn();
    }

}
