/*
 * Signs a user in through the Weibo SDK. login only opens SinaWeiboSSOActivity. The authorization
 * result arrives through the listener that getAuthListener exposes. A valid token is stored in a
 * new SinaUserInfo, the user's profile is then fetched, and applyUserInfo saves the account and
 * reports success. Errors show a warning toast and fail with type 1. A cancel fails with type 2
 * and shows no toast.
 */
package com.tencent.reading.login.sso;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.activity.SinaWeiboSSOActivity;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;
import com.tencent.reading.login.model.SinaUserInfo;
import com.tencent.thinker.framework.base.account.model.SinaUserInfoJson;

import java.lang.ref.WeakReference;

public class WeiboSsoLogin extends AbstractLoginHelper<LoginManager.LoginCallback> {

    private WbAuthListener authListener = new WbAuthListener() {
        // Each outcome first sets the source page to "share". A token whose session is not valid
        // is treated as an error, not as a success.
        @Override
        public void onSuccess(Oauth2AccessToken accessToken) {
            AppBackUtils.setSourcePage("share");
            if (accessToken.isSessionValid()) {
                saveWeiboToken(accessToken);
            } else {
                onWeiboError(1, " accessToken session is not valid");
            }
        }

        @Override
        public void cancel() {
            AppBackUtils.setSourcePage("share");
            onLoginFail(2, "auth cancel");
        }

        @Override
        public void onFailure(WbConnectErrorMessage e) {
            AppBackUtils.setSourcePage("share");
            onWeiboError(1, e.getErrorMessage());
        }
    };

    @Override
    public void login(Activity act, LoginManager.LoginCallback callback) {
        callbackRef = new WeakReference<LoginManager.LoginCallback>(callback);
        act.startActivity(new Intent(act, SinaWeiboSSOActivity.class));
    }

    /**
     * Exposes the listener so that whatever runs the SDK authorization can deliver its result back
     * to this helper.
     */
    public WbAuthListener getAuthListener() {
        return authListener;
    }

    private void saveWeiboToken(Oauth2AccessToken token) {
        // A new SinaUserInfo replaces any previous account object before the token is copied into
        // it.
        userInfo = new SinaUserInfo();
        ((SinaUserInfo) userInfo).updateSinaWeiboToken(token);
        fetchWeiboUserInfo(token);
    }

    @Override
    public int getLoginType() {
        return 4;
    }

    private void onWeiboError(int errorCode, String msg) {
        TipsToaster.getInstance().showWarning("微博授权失败\n请重新登录");
        onLoginFail(errorCode, msg);
    }

    private void fetchWeiboUserInfo(Oauth2AccessToken sinaToken) {
        WeiboUserInfoRequest request = new WeiboUserInfoRequest(Application.getInstance(), "YOUR_WEIBO_APP_KEY", sinaToken);
        // The uid string from the token is converted to a long for the profile request.
        request.request(StringUtils.parseLong(sinaToken.getUid()), new RequestListener() {
            @Override
            public void onComplete(String response) {
                // An empty response, or one that SinaUserInfoJson.parse cannot turn into an
                // object, ends the login with "user info is empty".
                if (!TextUtils.isEmpty(response)) {
                    SinaUserInfoJson userInfo = SinaUserInfoJson.parse(response);
                    if (null != userInfo) {
                        applyUserInfo(userInfo);
                        return;
                    }
                }
                onWeiboError(1, "user info is empty");
            }

            @Override
            public void onWeiboException(WeiboException e) {
                onWeiboError(1, e.getMessage());
            }
        });
    }

    private void applyUserInfo(SinaUserInfoJson info) {
        userInfo.setHeadurl(info.avatarUrl);
        userInfo.setName(info.screenName);
        // Only the avatar and screen name are taken from the profile. The user is saved with
        // false, unlike the QQ login, which passes true.
        AccountManager.getInstance().saveUser(userInfo, false);
        onLoginSuccess(userInfo);
    }

    @Override
    public void onGuestInfo(GuestUserInfo info) {
        onLoginSuccess(userInfo);
    }
}
