package com.tencent.reading.login.sso;

import android.app.Activity;

import com.tencent.reading.account.guest.GuestUserManager;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.model.ResponseParser;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpPostRequest;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.PhoneLoginResponse;
import com.tencent.thinker.framework.base.account.model.PhoneUserInfo;
import com.tencent.thinker.framework.base.account.model.VerifyCodeResponse;

import org.json.JSONObject;

/**
 * Phone number login: the server texts a code to the number, and the number with the code logs
 * in. The body of the login is "phone=...&smsCode=...".
 */
public class PhoneLoginRequest extends AbstractLoginHelper<LoginManager.LoginCallback> {

    /** Hears the code request and the login answers. */
    public interface PhoneLoginCallback extends LoginManager.LoginCallback {
        default void onVerifyCodeResult(VerifyCodeResponse response) {
        }

        default void onPhoneLoginResult(PhoneLoginResponse response) {
        }
    }

    public interface Callback extends PhoneLoginCallback {
    }

    private static final String ACTION_VERIFY_CODE = "getPhoneVerifyCode";
    private static final String ACTION_LOGIN = "phoneLogin";

    private String body;
    private String phone;

    public void setBody(String body) {
        this.body = body;
    }

    public void setParams(String params) {
        setBody(params);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneNumber(String phone) {
        setPhone(phone);
    }

    private static HttpPostRequest newRequest(String action) {
        HttpPostRequest request = new HttpPostRequest();
        request.setUrl(NewsApiRequests.INTEREST_BASE_URL + action);
        request.setSort("POST");
        request.setNeedAuth(false);
        request.setParser(new ResponseParser() {
            @Override
            public Object parse(String jsonString) throws Exception {
                return jsonString;
            }
        });
        return request;
    }

    /** Asks the server to text a code to the number. */
    public void request(String phoneNumber, final PhoneLoginCallback callback) {
        HttpPostRequest request = newRequest(ACTION_VERIFY_CODE);
        request.addBodyParams("phone", phoneNumber);
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                VerifyCodeResponse response = new VerifyCodeResponse();
                try {
                    JSONObject object = new JSONObject((String) result);
                    response.ret = object.optInt("ret", -1);
                    response.codeLength = object.optInt("codeLength", 4);
                } catch (Exception e) {
                    response = null;
                }
                if (callback != null) {
                    callback.onVerifyCodeResult(response);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
                if (callback != null) {
                    callback.onVerifyCodeResult(null);
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                if (callback != null) {
                    callback.onVerifyCodeResult(null);
                }
            }
        });
    }

    public void requestVerifyCode(String phoneNumber, Callback callback) {
        request(phoneNumber, callback);
    }

    @Override
    public void login(Activity activity, LoginManager.LoginCallback callback) {
        callbackRef = new java.lang.ref.WeakReference<>(callback);
        HttpPostRequest request = newRequest(ACTION_LOGIN);
        if (body != null) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.addBodyParams(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest httpRequest, Object result) {
                onLoginAnswer((String) result);
            }

            @Override
            public void onHttpRecvError(HttpRequest httpRequest, HttpCode code, String msg) {
                onLoginFail(1, msg);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest httpRequest) {
                onLoginFail(2, "cancel");
            }
        });
    }

    private void onLoginAnswer(String json) {
        PhoneLoginResponse response = new PhoneLoginResponse();
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            response.ret = object.optInt("ret", -1);
        } catch (Exception e) {
            response.ret = -1;
        }
        if (response.ret != 0 || object == null) {
            LoginManager.LoginCallback callback = getCallback();
            if (callback instanceof PhoneLoginCallback) {
                ((PhoneLoginCallback) callback).onPhoneLoginResult(response);
            } else {
                onLoginFail(1, "ret " + response.ret);
            }
            return;
        }
        PhoneUserInfo user = new PhoneUserInfo();
        user.setUin(object.optString("uin"));
        user.setAccessToken(object.optString("token"));
        user.setName(object.optString("nick", phone));
        user.setHeadurl(object.optString("head"));
        AccountManager.getInstance().saveUser(user, true);
        userInfo = user;
        onLoginSuccess(user);
        // The account's comment identity (uin and coral uid), which the messages page needs.
        GuestUserManager.getInstance().requestGuestUserInfo(false);
    }

    @Override
    public int getLoginType() {
        return LoginManager.LOGIN_TYPE_PHONE;
    }
}
