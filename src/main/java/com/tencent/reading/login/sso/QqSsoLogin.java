/*
 * Signs a user in through the QQ SDK and turns the result into a saved account for the app. The
 * SDK calls back into this object (onComplete, onError, onCancel), and each later stage is started
 * from the callback of the stage before it. The in-progress account lives in the inherited
 * userInfo field, which each stage fills in before the next one starts. Every failure is routed
 * into onLoginFail with type 1, or type 2 for a cancel. Success is reported to the caller only
 * from onGuestInfo.
 */
package com.tencent.reading.login.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.account.guest.GuestUserManager;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.user.UserInfoFromServerJsonFormat;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.share.activity.QzoneShareActivity;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.config.AccountConfig;
import com.tencent.thinker.framework.base.account.config.AccountStates;
import com.tencent.thinker.framework.base.account.event.AccountDebugEvent;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.share.ShareData;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Drives QQ single sign-on in four stages: SDK authorization (onComplete), the QQ profile fetch
 * (onUserInfoResp), the app's own user-info request (userInfoListener), then the guest (comment)
 * profile (onGuestInfo). A failure in any stage goes through onLoginFail, which logs out first.
 */
public class QqSsoLogin extends AbstractLoginHelper<LoginManager.LoginCallback> implements IUiListener {

    private Tencent tencent;


    @Override
    public void login(Activity activity, LoginManager.LoginCallback callback) {
        // Only a weak reference to the caller's callback is kept, so this helper does not keep the
        // caller alive.
        callbackRef = new WeakReference<LoginManager.LoginCallback>(callback);
        reportEvent("boss_login_qq_sso_click", "");
        LogUploader.info("LOGIN", "qq sso do login");
        // The SDK instance is stored so that later stages and logout can reuse it. Scope "all" is
        // requested, and this object is the listener that receives the authorization result.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        if (tencent != null) {
            tencent.login(activity, "all", this);
        } else {
            // When no instance can be created, this is the only handling.
            LogUploader.error("LOGIN", "qq sso sdk Instance create fail");
        }
    }

    @Override
    public void logout() {
        // Base logout runs first. The SDK logout is skipped when login() never created an
        // instance.
        super.logout();
        LogUploader.info("LOGIN", "qq sso do logout");
        if (tencent != null) {
            tencent.logout(AppGlobals.getApplication());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code the QQ SDK uses for login results
        if (requestCode == 11101) {
            LogUploader.info("LOGIN", "qq sso onActivityResult ");
            // Passes the returned intent back to the SDK, which then calls onComplete, onError or
            // onCancel on this object.
            Tencent.handleResultData(data, this);
        }
        // The base class still sees every result, including the ones that were not for QQ login.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onComplete(Object o) {
        onSSOAuthSuccess(o);
    }

    @Override
    public void onError(UiError uiError) {
        // handleError hands the failure (type 1; type 2 is kept for user cancellation, see
        // cancelLogin) on to the caller through onLoginFail, once.
        LogUploader.error("LOGIN", "qq login sso fail" + " uiError:" + errorToString(uiError));
        handleError(uiError);
    }

    @Override
    public void onCancel() {
        LogUploader.error("LOGIN", "qq login sso cancel");
        cancelLogin();
    }

    /**
     * Validates the authorization response in order: SDK instance present, response is a
     * JSONObject, and ret equals "0". A missing ret reads as "" and fails the check. The first
     * failed check ends the login with type 1.
     */
    private void onSSOAuthSuccess(Object resp) {
        try {
            if (tencent == null) {
                LogUploader.error("LOGIN", "onSSOAuthSuccess fail mTencent == null");
                onLoginFail(1, "onSSOAuthSuccess fail mTencent == null");
                return;
            }
            if (!(resp instanceof JSONObject)) {
                LogUploader.error("LOGIN", "onSSOAuthSuccess fail object :" + resp);
                onLoginFail(1, "onSSOAuthSuccess fail object :" + resp);
                return;
            }
            JSONObject object = (JSONObject) resp;
            String ret = object.optString("ret");
            if (!"0".equals(ret)) {
                LogUploader.error("LOGIN", "onSSOAuthSuccess fail  ret:" + ret);
                onLoginFail(1, "onSSOAuthSuccess fail  ret:" + ret);
                return;
            }
            String openId = object.optString("openid");
            String accessToken = object.optString("access_token");
            String expiresIn = object.optString("expires_in");
            String payToken = object.optString("pay_token");
            String pf = object.optString("pf");
            String pfKey = object.optString("pfkey");
            String msg = object.optString("msg");
            // Builds the account object that the later stages keep filling in. From here on,
            // userInfo is the account that finishLogin and the HTTP callback save.
            QQUserInfoV2 qqUserInfo = new QQUserInfoV2();
            qqUserInfo.setUin(openId);
            qqUserInfo.setAccessToken(accessToken);
            qqUserInfo.setExpiresTime(StringUtils.parseLong(expiresIn));
            qqUserInfo.setPayToken(payToken);
            qqUserInfo.setPf(pf);
            qqUserInfo.setPfkey(pfKey);
            qqUserInfo.setMsg(msg);
            userInfo = qqUserInfo;
            // The token goes into the SDK before requestUserInfo, because that call reads it back
            // through getQQToken().
            tencent.setOpenId(openId);
            tencent.setAccessToken(accessToken, expiresIn);
            requestUserInfo();
        } catch (Exception e) {
            LogUploader.error("LOGIN", "onSSOAuthSuccess Exception :" + e.getMessage(), e);
            onLoginFail(1, "onSSOAuthSuccess Exception :" + e.getMessage());
        }

    }


    private void requestUserInfo() {
        // Asks the QQ SDK for the profile. The anonymous listener mirrors the outer one, so
        // profile errors and cancels end the login the same way authorization errors and cancels
        // do.
        com.tencent.connect.UserInfo qqUserInfoClient = new com.tencent.connect.UserInfo(AppGlobals.getApplication(), tencent.getQQToken());
        qqUserInfoClient.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                onUserInfoResp(o);
            }

            @Override
            public void onError(UiError uiError) {
                LogUploader.error("LOGIN", "getUserInfo onError:" + errorToString(uiError));
                handleError(uiError);
            }

            @Override
            public void onCancel() {
                LogUploader.error("LOGIN", "getUserInfo onCancel");
                cancelLogin();
            }
        });
    }

    /**
     * Joins code, message and detail into one log and report string. A null error gives "".
     */
    private String errorToString(UiError uiError) {
        return uiError != null ? ("errcode:" + uiError.errorCode + " errmsg:" + uiError.errorMessage + " errDetail:" + uiError.errorDetail) : "";
    }

    /**
     * Fails with type 1 when the response is not a JSONObject, when no account was built in the
     * earlier stage, or when ret is not "0".
     */
    protected void onUserInfoResp(Object resp) {
        try {
            if (!(resp instanceof JSONObject)) {
                LogUploader.error("LOGIN", "onUserInfoResp fail object:" + resp);
                onLoginFail(1, "onUserInfoResp fail object:" + resp);
                return;
            }
            if (userInfo == null) {
                LogUploader.error("LOGIN", "onUserInfoResp mUserInfo == null" + resp);
                onLoginFail(1, "onUserInfoResp mUserInfo == null" + resp);
                return;
            }
            JSONObject object = (JSONObject) resp;
            String ret = object.optString("ret");
            if (!"0".equals(ret)) {
                LogUploader.error("LOGIN", "onUserInfoResp fail ret:" + ret);
                onLoginFail(1, "onUserInfoResp fail ret:" + ret);
                return;
            }
            String nickname = object.optString("nickname");
            String gender = object.optString("gender");
            String figureurl_qq_1 = object.optString("figureurl_qq_1");
            String figureurl_qq_2 = object.optString("figureurl_qq_2");
            String province = object.optString("province");
            String city = object.optString("city");
            userInfo.setName(nickname);
            userInfo.setSex(gender);
            // The figureurl_qq_2 avatar is preferred. figureurl_qq_1 is used only when
            // figureurl_qq_2 is empty.
            if (!TextUtils.isEmpty(figureurl_qq_2)) {
                userInfo.setHeadurl(figureurl_qq_2);
            } else {
                userInfo.setHeadurl(figureurl_qq_1);
            }
            userInfo.setCity(city);
            userInfo.setProvince(province);
            finishLogin();
        } catch (Exception e) {
            LogUploader.error("LOGIN", "onUserInfoResp Exception :" + e.getMessage(), e);
            onLoginFail(1, "onUserInfoResp Exception :" + e.getMessage());
        }
    }


    /**
     * Cookie strings are built before the user is saved. When the previous login was WX, the
     * current account's guest info is copied onto the new user before "QQ" becomes the last login
     * type, so that guest identity carries over. The server sync then runs last.
     */
    private void finishLogin() {
        initCookies(userInfo);
        if ("WX".equals(AccountConfig.getLastLoginType())) {
            userInfo.setGuestInfo(
                    AccountManager
                            .getInstance()
                            .getCurrentAccount()
                            .getGuestInfo()
            );
        }
        AccountConfig.setLastLoginType("QQ");
        AccountManager.getInstance().saveUser(userInfo, true);
        syncUserData();
    }


    private void initCookies(UserInfo trueUser) {
        trueUser.createCookieStr();
        trueUser.createCookieStrForWebView();

        // In debuggable builds only, an event is posted so that debug tools can observe the
        // account change.
        if (AppGlobals.isDebuggable()) {
            EventBus.getInstance().post(new AccountDebugEvent(
                    this.getClass(), AccountDebugEvent.EVENT_NAME
            ));
        }
    }

    private void syncUserData() {

        // Sends the app's own user-info request. Its outcome is handled by userInfoListener.
        TaskExecutor.execute(NewsApiRequests.getInstance().createUserInfoRequest(), userInfoListener);
    }

    /**
     * Kept as a field so that the same instance can be handed to GuestUserManager. An error ends
     * the login with type 1, and received info completes it.
     */
    private final GuestUserManager.GuestCallback guestCallback = new GuestUserManager.GuestCallback() {
        @Override
        public void onGuestInfoError(String msg) {
            onLoginFail(1, msg);
        }

        @Override
        public void onGuestInfoReceived(GuestUserInfo guestUserInfo) {
            onGuestInfo(guestUserInfo);
        }
    };

    /**
     * Accepts the server response only when it is non-null, retcode is "0" and the account still
     * has an access token. In that case it merges the server fields, saves the user without the
     * sync flag, clears the login state and then waits for the guest profile.
     */
    private HttpCallback userInfoListener = new HttpCallback() {

        @Override
        public void onHttpRecvOK(HttpRequest request, Object result) {
            UserInfoFromServerJsonFormat response = (UserInfoFromServerJsonFormat) result;
            if (response != null && response.getRetcode().equals("0")) {
                if (!TextUtils.isEmpty(userInfo.getAccessToken())) {
                    applyServerInfo(response);
                    if (TextUtils.equals(AccountConfig.getLastLoginType(), "WX")) {
                        saveLoginType("WX");
                    } else if (TextUtils.equals(AccountConfig.getLastLoginType(), "PHONE")) {
                        saveLoginType("PHONE");
                    } else if (TextUtils.equals(AccountConfig.getLastLoginType(), "HUAWEI")) {
                        saveLoginType("HUAWEI");
                    }
                    AccountConfig.setNeedSync(false);
                    AccountManager.getInstance().saveUser(userInfo, true);
                    AccountConfig.setLastLoginType("QQ");
                    setLoginState(false);
                    // The login is reported once the account's guest (comment) identity arrives.
                    GuestUserManager.getInstance().callback = guestCallback;
                    GuestUserManager.getInstance().requestGuestUserInfo(false);
                } else {
                    LogUploader.error("LOGIN", "qq登陆获取用户信息异常 accessToken is null!");
                    onLoginFail(1, "UserInfoFromServerJsonFormat accessToken is null!");
                }
            } else {
                LogUploader.error("LOGIN", "qq登陆获取用户信息异常 ret：" + (response != null ? response.getRetcode() : ""));
                onLoginFail(1, "UserInfoFromServerJsonFormat is null or error");
            }
        }

        @Override
        public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
            LogUploader.info("LOGIN", "qq登陆获取用户信息失败：" + msg);
            BossReporter.trackEvent(Application.getInstance(), "boss_login_qq_sso_error");
            // The HTTP code is passed as the error type. Unless that code is 2, the failure is
            // reported as an error and not as a cancel.
            onLoginFail(code.getNativeInt(), msg);
        }

        @Override
        public void onHttpRecvCancelled(HttpRequest request) {
        }
    };

    /**
     * The QQ head is applied after the general head, so it wins when both are set. Empty values
     * keep whatever was there. Example: head "a" and QQ head "" give headurl "a". A status flag
     * counts as open only when it is exactly "1".
     */
    private void applyServerInfo(UserInfoFromServerJsonFormat info) {
        if (!TextUtils.isEmpty(info.getHead())) {
            userInfo.setHeadurl(info.getHead());
        }
        if (!TextUtils.isEmpty(info.getQQHead())) {
            userInfo.setHeadurl(info.getQQHead());
        }
        userInfo.setOpenMBlog("1".equals(info.getMBStat()));
        userInfo.setOpenQZone("1".equals(info.getQZoneStat()));
        userInfo.setOpenWeiXin("1".equals(info.getWeiXinStat()));
        userInfo.setMediaID(info.getMediaID());
        userInfo.setEnUin(info.getEnUin());
        userInfo.setStarSign(info.getStar_sign());
    }


    /**
     * All SDK errors are reported as type 1.
     */
    private void handleError(UiError uiError) {
        onLoginFail(1, errorToString(uiError));
    }

    /**
     * Type 2 marks a user cancel and produces the cancel report instead of the error report.
     */
    private void cancelLogin() {
        onLoginFail(2, "AuthUserCancel");
    }

    /**
     * Logs out first, so that a failed attempt leaves no SDK or base login state. It then shows a
     * toast if one is wanted, reports the failure as a cancel (type 2) or an error (any other
     * type), and finally lets the base class notify the caller.
     */
    @Override
    protected void onLoginFail(int errorType, String msg) {
        logout();
        if (showErrorTip) {
            TipsToaster.getInstance().showPlain("登录失败\n请重试");
        }
        if (2 == errorType) {
            reportEvent("boss_login_qq_sso_cancel", msg);
        } else {
            reportEvent("boss_login_qq_sso_error", msg);
        }
        super.onLoginFail(errorType, msg);
    }

    @Override
    protected void onLoginSuccess(UserInfo user) {
        // The base class reports success before a pending share is resumed.
        super.onLoginSuccess(user);
        reportEvent("boss_login_qq_sso_ok", "");
        // a share that was pending on this login is resumed
        if (4 == AccountStates.ShareState.getInstance().getShareType()) {
            ShareData shareData = ShareHelper.loadShareData();
            if (null == shareData) {
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", shareData);
            intent.putExtras(bundle);
            intent.setClass(Application.getInstance().getApplicationContext(), MobleQQActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getInstance().getApplicationContext().startActivity(intent);
            AccountStates.ShareState.getInstance().setShareType(0);
        } else if (8 == AccountStates.ShareState.getInstance().getShareType()) {
            ShareData shareData = ShareHelper.loadShareData();
            if (null == shareData) {
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", shareData);
            intent.putExtras(bundle);
            intent.setClass(Application.getInstance().getApplicationContext(), QzoneShareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getInstance().getApplicationContext().startActivity(intent);
            AccountStates.ShareState.getInstance().setShareType(0);
        } else if (16 == AccountStates.ShareState.getInstance().getShareType()) {
            ShareData shareData = ShareHelper.loadShareData();
            if (null == shareData) {
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_data", shareData);
            intent.putExtras(bundle);
            intent.putExtra("mobile_qq_doodle_image", AppDirs.dooImageFile);
            intent.setClass(Application.getInstance().getApplicationContext(), MobleQQActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getInstance().getApplicationContext().startActivity(intent);
            AccountStates.ShareState.getInstance().setShareType(0);
        }
    }


    @Override
    public void onGuestInfo(GuestUserInfo info) {
        // The account is complete by this point, and this is the only place where QQ login success
        // is reported.
        onLoginSuccess(userInfo);
    }


    /**
     * Every report carries the message and a type property of 2, which is the same value
     * getLoginType returns.
     */
    private void reportEvent(String bossName, String msg) {
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        prop.put("msg", msg);
        prop.put("type", 2);
        BossReporter.trackEventWithProps(Application.getInstance(), bossName, prop);
    }

    @Override
    public int getLoginType() {
        // Identifies this login as QQ. The Weibo login returns 4.
        return 2;
    }
}
