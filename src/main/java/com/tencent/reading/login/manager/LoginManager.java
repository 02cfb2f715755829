package com.tencent.reading.login.manager;

import android.app.Activity;

import com.tencent.reading.login.sso.AbstractLoginHelper;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * Runs a login through the helper of the chosen platform (QQ, WeChat, Weibo, phone, OEM) and
 * answers which account is logged in. The accounts themselves live in AccountManager.
 */
public class LoginManager {

    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_WX = 3;
    public static final int LOGIN_TYPE_WEIBO = 4;
    public static final int LOGIN_TYPE_OEM = 5;
    public static final int LOGIN_TYPE_PHONE = 6;

    /**
     * What a login tells its caller. Platforms name the calls differently; each call falls
     * through to the next name, so a listener overrides whichever name it uses.
     */
    public interface LoginCallback {

        default void onStart() {
        }

        default void onLoginSuccess(UserInfo userInfo) {
            onSuccess(userInfo);
        }

        default void onSuccess(UserInfo userInfo) {
        }

        default void onLoginFail(int type, String message) {
            onLoginFailed(type, message);
        }

        default void onLoginFailed(int type, String message) {
            onError(type, message);
        }

        default void onError(int type, String message) {
            onFailure(type, message);
        }

        default void onFailure(int type, String message) {
        }
    }

    private static final LoginManager INSTANCE = new LoginManager();

    private AbstractLoginHelper currentHelper;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Reads the stored accounts. */
    public void init() {
        AccountManager.refreshAccount();
    }

    public synchronized void register(AbstractLoginHelper helper) {
        currentHelper = helper;
    }

    public void setHelper(AbstractLoginHelper helper) {
        register(helper);
    }

    public void setCurrentHelper(AbstractLoginHelper helper) {
        register(helper);
    }

    public synchronized AbstractLoginHelper getHelper() {
        return currentHelper;
    }

    public AbstractLoginHelper getCurrentHelper() {
        return getHelper();
    }

    /** Starts a login with the helper registered last; without one nothing starts. */
    @SuppressWarnings("unchecked")
    public void login(Activity activity, LoginCallback callback) {
        AbstractLoginHelper helper = getHelper();
        if (helper == null) {
            if (callback != null) {
                callback.onLoginFail(1, "no login helper");
            }
            return;
        }
        helper.login(activity, callback);
    }

    public void registerCallback(Activity activity, LoginCallback callback) {
        login(activity, callback);
    }

    /** Ends the current account's session on its platform and forgets the account. */
    public void logout() {
        AbstractLoginHelper helper = getHelper();
        if (helper != null) {
            helper.logout();
        }
        clearAccount();
        // Pages showing the account hear of the logout (event type 3).
        EventBus.getInstance().post(new AccountEvent(LoginManager.class, -1, 3));
    }

    public void clearAccount() {
        UserInfo user = AccountManager.getInstance().getUserInfo();
        if (user != null) {
            AccountManager.getInstance().removeUser(user.getLoginType());
        }
        AccountManager.setLoggedOut(true);
    }

    /** Drops the helper of a login that did not finish. */
    public synchronized void clearLoginState() {
        currentHelper = null;
    }

    /** The server's verdict on the stored session: non-zero ends it. */
    public void setLoginInvalid(int invalid) {
        if (invalid != 0 && isLoggedIn()) {
            AccountManager.setLoggedOut(true);
        }
    }

    /** Reads the stored account again, picking up a token the platform renewed. */
    public void refreshToken() {
        AccountManager.refreshAccount();
    }

    public UserInfo getUserInfo() {
        return AccountManager.getInstance().getUserInfo();
    }

    public boolean isLoggedIn() {
        return AccountManager.isLoggedIn();
    }

    private boolean isLoggedInAs(int loginType) {
        UserInfo user = AccountManager.getInstance().getUserInfo();
        return isLoggedIn() && user != null && user.getLoginType() == loginType;
    }

    public boolean isQqLoggedIn() {
        return isLoggedInAs(LOGIN_TYPE_QQ);
    }

    public boolean isQqLogin() {
        return isQqLoggedIn();
    }

    public boolean isWxLoggedIn() {
        return isLoggedInAs(LOGIN_TYPE_WX);
    }

    public boolean isWxLogin() {
        return isWxLoggedIn();
    }

    public boolean isWechatLoggedIn() {
        return isWxLoggedIn();
    }

    public boolean isPhoneLoggedIn() {
        return isLoggedInAs(LOGIN_TYPE_PHONE);
    }

    public boolean isMobileLogin() {
        return isPhoneLoggedIn();
    }

    public boolean isOemLoggedIn() {
        return isLoggedInAs(LOGIN_TYPE_OEM);
    }

    /** No account type logs in with a mail address here. */
    public boolean isEmailLogin() {
        return false;
    }

    /** Logged in with a guest identity only. */
    public boolean isGuestLogin() {
        UserInfo user = AccountManager.getInstance().getUserInfo();
        return !isLoggedIn() && user != null && user.getGuestInfo() != null;
    }

    /** A QQ account known by its openid (SSO through the open platform) rather than its uin. */
    public boolean isOpenIdAccount(UserInfo userInfo) {
        if (userInfo == null || userInfo instanceof WXUserInfo) {
            return false;
        }
        String uin = userInfo.getUin();
        return uin != null && uin.length() > 0 && !isNumeric(uin);
    }

    public boolean isOpenLogin(UserInfo userInfo) {
        return isOpenIdAccount(userInfo);
    }

    private static boolean isNumeric(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
