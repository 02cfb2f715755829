package com.tencent.reading.login.sso;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.wxapi.manager.WxApiManager;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;

import org.json.JSONObject;

/**
 * WeChat login: WeChat asks the user and hands back a code (through WXEntryActivity); the app's
 * server trades the code for the WeChat account.
 */
public class WeixinLogin extends CancelableLoginHelper {

    public interface WeixinLoginCallback extends LoginManager.LoginCallback {
    }

    private static final String SCOPE = "snsapi_userinfo";
    private static final String ACTION_LOGIN = "wxLogin";

    /** The login waiting for WeChat's answer. */
    private static WeixinLogin sPending;

    private String state;

    @Override
    public void login(Activity activity, LoginManager.LoginCallback callback) {
        callbackRef = new java.lang.ref.WeakReference<>(callback);
        if (callback != null) {
            callback.onStart();
        }
        if (!WxApiManager.getInstance().isWxAppInstalled()) {
            onLoginFail(1, "wechat not installed");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        state = String.valueOf(System.currentTimeMillis());
        req.state = state;
        synchronized (WeixinLogin.class) {
            sPending = this;
        }
        if (!WxApiManager.getInstance().getApi().sendReq(req)) {
            synchronized (WeixinLogin.class) {
                sPending = null;
            }
            onLoginFail(1, "wechat request not sent");
        }
    }

    /** WeChat's answer to the pending login. */
    public static void onAuthResp(SendAuth.Resp resp) {
        WeixinLogin login;
        synchronized (WeixinLogin.class) {
            login = sPending;
            sPending = null;
        }
        if (login == null || resp == null) {
            return;
        }
        if (!TextUtils.equals(login.state, resp.state)) {
            login.onLoginFail(1, "state mismatch");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            login.requestAccount(resp.code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            login.onLoginCancel();
        } else {
            login.onLoginFail(1, resp.errStr);
        }
    }

    private void requestAccount(String code) {
        HttpPostRequest request = new HttpPostRequest();
        request.setUrl(NewsApiRequests.INTEREST_BASE_URL + ACTION_LOGIN);
        request.setSort("POST");
        request.setNeedAuth(false);
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return jsonString;
            }
        });
        request.addBodyParams("code", code);
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                onAccount((String) result);
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String msg) {
                onLoginFail(1, msg);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                onLoginCancel();
            }
        });
    }

    private void onAccount(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt("ret", -1) != 0) {
                onLoginFail(1, "ret " + object.optInt("ret", -1));
                return;
            }
            WXUserInfo user = new WXUserInfo();
            user.setUin(object.optString("openid"));
            user.setAccessToken(object.optString("access_token"));
            user.setExpiresTime(object.optLong("expires_in"));
            user.setName(object.optString("nickname"));
            user.setHeadurl(object.optString("headimgurl"));
            AccountManager.getInstance().saveUser(user, true);
            userInfo = user;
            onLoginSuccess(user);
        } catch (Exception e) {
            onLoginFail(1, e.getMessage());
        }
    }

    @Override
    public int getLoginType() {
        return LoginManager.LOGIN_TYPE_WX;
    }
}
