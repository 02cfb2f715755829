package com.tencent.reading.login.sso;

import android.app.Activity;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.thinker.framework.base.account.manager.AccountManager;

/**
 * Login with the phone maker's account (Huawei). The maker's account service is not part of
 * this build, so a login ends in a failure the login page shows.
 */
public class SsoHelper extends AbstractLoginHelper<LoginManager.LoginCallback> {

    @Override
    public void login(Activity activity, LoginManager.LoginCallback callback) {
        callbackRef = new java.lang.ref.WeakReference<>(callback);
        onLoginFail(1, "oem account service unavailable");
    }

    /** Forgets the maker's account session. */
    public static void clearSession() {
        AccountManager.getInstance().removeUser(LoginManager.LOGIN_TYPE_OEM);
    }

    @Override
    public int getLoginType() {
        return LoginManager.LOGIN_TYPE_OEM;
    }
}
