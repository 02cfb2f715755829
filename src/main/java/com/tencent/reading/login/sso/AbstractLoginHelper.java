package com.tencent.reading.login.sso;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.thinker.framework.base.account.config.AccountConfig;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * One platform's login. The caller's callback is held weakly; the platform's answer comes back
 * through onActivityResult and ends in onLoginSuccess or onLoginFail.
 */
public abstract class AbstractLoginHelper<T extends LoginManager.LoginCallback> {

    protected WeakReference<T> callbackRef;
    protected UserInfo userInfo;
    /** A failure shows a tip unless the login runs silently. */
    protected boolean showErrorTip = true;
    protected boolean weixin;
    protected int requestCode;
    /** A login of this helper is under way. */
    protected boolean loginInProgress;

    /** The helper of a login type: 2 QQ, 3 WeChat, 4 Weibo, 5 the phone maker's, 6 phone number. */
    public static AbstractLoginHelper create(int type) {
        switch (type) {
            case LoginManager.LOGIN_TYPE_WX:
                return new WeixinLogin();
            case LoginManager.LOGIN_TYPE_WEIBO:
                return new WeiboSsoLogin();
            case LoginManager.LOGIN_TYPE_OEM:
                return new SsoHelper();
            case LoginManager.LOGIN_TYPE_PHONE:
                return new PhoneLoginRequest();
            case LoginManager.LOGIN_TYPE_QQ:
            default:
                return new QqSsoLogin();
        }
    }

    public abstract void login(Activity activity, T callback);

    /** The account type this helper logs in: 2 QQ, 3 WeChat, 4 Weibo, 5 the phone maker's, 6 phone. */
    public abstract int getLoginType();

    /** Remembers which kind of account ("WX", "PHONE", "HUAWEI") the user's main account is. */
    protected void saveLoginType(String type) {
        int loginType;
        if ("WX".equals(type)) {
            loginType = LoginManager.LOGIN_TYPE_WX;
        } else if ("PHONE".equals(type)) {
            loginType = LoginManager.LOGIN_TYPE_PHONE;
        } else if ("HUAWEI".equals(type)) {
            loginType = LoginManager.LOGIN_TYPE_OEM;
        } else {
            loginType = getLoginType();
        }
        AccountConfig.AccountSettings.getInstance().setLoginType(loginType);
    }

    protected void setLoginState(boolean inProgress) {
        this.loginInProgress = inProgress;
    }

    protected T getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    /** Ends the half-made session of this helper. */
    public void logout() {
        userInfo = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void onGuestInfo(GuestUserInfo info) {
    }

    protected void onLoginSuccess(UserInfo user) {
        T callback = getCallback();
        if (callback != null) {
            callback.onLoginSuccess(user);
        }
        // Pages waiting on the bus for this login (event type 1) carry on.
        EventBus.getInstance().post(new AccountEvent(getClass(), getLoginType(), 1));
    }

    protected void onLoginFail(int errorType, String msg) {
        T callback = getCallback();
        if (callback != null) {
            callback.onLoginFail(errorType, msg);
        }
    }

    public void setSilent(boolean silent) {
        this.showErrorTip = !silent;
    }

    public void setWeixin(boolean weixin) {
        this.weixin = weixin;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
