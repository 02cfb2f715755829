/*
 * Starts and drives the NOW live SDK on demand for the app. openRoom and doAction first run
 * ensureInitialized, which on first use configures the SDK, its login observer, an account-event
 * listener and share handlers, then logs the SDK in with the current QQ or WeChat account. A
 * WeChat account also triggers a token refresh, whose event repeats the login. All state is
 * static: initialized and loggedIn gate logout, and each subscription is replaced, never stacked.
 * An account event of type 3 after a login stops the SDK and clears initialized, so the next entry
 * call sets everything up again.
 */
package com.tencent.reading.live.nowlive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.commoninterface.login.LoginData;
import com.tencent.commoninterface.login.LoginObserver;
import com.tencent.commoninterface.login.LoginType;
import com.tencent.commoninterface.login.NowLoginInfo;
import com.tencent.intervideo.nowproxy.CustomInterface.ShareMenuList;
import com.tencent.intervideo.nowproxy.CustomizedLog;
import com.tencent.intervideo.nowproxy.CustomizedShare;
import com.tencent.intervideo.nowproxy.InitData;
import com.tencent.intervideo.nowproxy.ShareData;
import com.tencent.intervideo.nowproxy.NowLive;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ActionWrapper;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.activity.LoginActivity;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.event.RefreshTokenEvent;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.WXUserInfo;
import com.tencent.thinker.framework.base.share.WxEntryLocator;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.Priority;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * NOW直播相关代码逻辑。
 *
 */
public class NowLiveManager {

    /** 直播是否已初始化 */
    private static boolean initialized = false;

    /**
     * Set once a QQ or WeChat login has been handed to the SDK; only then does an account event of
     * type 3 lead to logoutNowLive.
     */
    private static boolean loggedIn = false;

    /**
     * One-shot listener for a token refresh, replaced on each ensureInitialized call for WeChat
     * users and cancelled in logoutNowLive.
     */
    private static Subscription subscription;

    /** Listener for account events, kept so that a new initialization replaces it. */
    private static Subscription accountSubscription;

    public static void launchNowLive(Context context, String url) {
        // Only URLs ending in "nowlive" start the SDK sub process; this path neither initializes
        // nor logs in.
        if (!TextUtils.isEmpty(url) && url.endsWith("nowlive")) {
            NowLive.startNowSubProcess(context);
        }
    }

    public static void openRoom(String room) {
        // Setup and login run before the room opens, so the SDK is started and, when an account
        // exists, logged in.
        ensureInitialized();
        // A room id that is not a number only prints the stack trace; the open report below is
        // still sent.
        try {
            // roomId
            NowLive.openRoom(Long.parseLong(room));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        ElementAreaReport
                .create()
                .setPage("list_article")
                .setAction(BossCommonParams.openAction())
                .setElementInfo(new ElementInfoWrapper("article", ""))
                .report();
    }

    public static void doAction(String url) {
        // Runs even for an empty url, so such a call still starts the SDK and logs in without
        // performing any action.
        ensureInitialized();
        if (!TextUtils.isEmpty(url)) {
            NowLive.doAction(url);
        }
    }

    private static void ensureInitialized() {
        if (!initialized) {
            initNowLive();
            initialized = true;
        }
        // Login runs on every call, not only the first, so an account signed in since the last
        // call reaches the SDK.
        UserInfo user = loginWith("beforeOperation");
        if (user instanceof WXUserInfo) {
            // Unsubscribing the previous listener keeps at most one refresh listener alive across
            // repeated calls.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            subscription = EventBus
                    .getInstance()
                    .toObservable(RefreshTokenEvent.class)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object event) {
                            handleEvent((RefreshTokenEvent) event);
                        }

                        public void handleEvent(RefreshTokenEvent event) {
                            // Event type 1 repeats the login with the refreshed token; whatever
                            // the type, the first event ends this subscription.
                            if (event.mEventType == 1) {
                                loginWith("RefreshTokenEvent");
                            }
                            subscription.unsubscribe();
                        }
                    });
            // The listener is in place before the refresh starts, so an event posted during
            // refreshToken is not missed.
            LoginManager.getInstance().refreshToken();
        }
        NowLive.setFreeFlow(HomeScreenShortcut.isFreeFlow()); //设置是否使用免流量中转连接
    }

    private static UserInfo loginWith(String reason) {
        UserInfo accountInfo = null;
        // Before initialization nothing is looked up and null is returned; an account of another
        // type is returned without any SDK login.
        if (initialized && (accountInfo = findLoginUser()) != null) {
            if (accountInfo instanceof QQUserInfoV2) {
                QQUserInfoV2 qqUserInfo = (QQUserInfoV2) accountInfo;
                NowLive.login(buildLoginData(LoginType.QQConnect, qqUserInfo.getUin(),
                        qqUserInfo.accessToken, "YOUR_QQ_APP_ID"));
                loggedIn = true;
            } else if (accountInfo instanceof WXUserInfo) {
                WXUserInfo wxUserInfo = (WXUserInfo) accountInfo;
                NowLive.login(buildLoginData(LoginType.WXBind, wxUserInfo.getUin(),
                        wxUserInfo.accessToken, "YOUR_WX_APP_ID"));
                loggedIn = true;
            }
        }
        return accountInfo;
    }

    /**
     * Tries the current user, then getUserInfo(2), then getUserInfo(3), stopping at the first that
     * passes isUserAvailable; the last result is returned whether or not it passes, and may be
     * null.
     */
    private static UserInfo findLoginUser() {
        UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
        if (!isUserAvailable(userInfo)) {
            userInfo = AccountManager.getInstance().getUserInfo(2);
            if (!isUserAvailable(userInfo)) {
                userInfo = AccountManager.getInstance().getUserInfo(3);
            }
        }
        return userInfo;
    }

    /**
     * Runs from ensureInitialized whenever initialized is false, including after logoutNowLive,
     * which is why the account subscription is replaced here rather than added.
     */
    private static void initNowLive() {
        //第一步：初始化SDK
        InitData initData = new InitData();
        initData.mAppID = String.valueOf(1013L);
        initData.mSourceVersion = DeviceIdentity.getVersionName(); // 软件源版本
        initData.mClientType = 16450; //客户端型号
        NowLive.start(AppGlobals.getApplication(), initData);

        //第二步：设置日志
        NowLive.setCustomizedLog(new CustomizedLog() {
            // Empty logger, so SDK log output is discarded.
            @Override
            public void onLog(int i, String s, String s1) {
            }
        });

        //第三步：初始化登录选项
        NowLive.setLoginObserver(new LoginObserver() {
            @Override
            public void onNoLogin() {
                // Opens the app login screen, then reports the login click.
                startLoginActivity(49);
                ElementAreaReport
                        .create()
                        .setPage("article")
                        .setAction(BossCommonParams.clickAction())
                        .setElementInfo(BossCommentParams.createElementInfo("login", ""))
                        .report();
            }

            @Override
            public void onLoginDataInvalid(int cgiReturnCode) {
                // Invalid login data opens the login screen only when the network is up, so an
                // offline failure does not prompt for a login.
                if (NetStatusReceiver.isNetworkAvailable()) {
                    startLoginActivity(49);
                }
            }

            public void startLoginActivity(int fromType) {
                Intent intent = new Intent();
                intent.setClass(Application.getInstance(), LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.tencent.reading.login_from", fromType);
                Application.getInstance().startActivity(intent);
            }

            @Override
            public void onGetNowTicket(int resultCode, int errorCode, NowLoginInfo loginInfo) {
            }
        });

        //第四步：登录增加状态监听事件
        if (accountSubscription != null) {
            accountSubscription.unsubscribe();
        }
        // Replacing rather than adding means each init cycle leaves exactly one account listener.
        accountSubscription = EventBus
                .getInstance()
                .toObservable(AccountEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        handleAccountEvent((AccountEvent) event);
                    }

                    public void handleAccountEvent(AccountEvent event) {
                        // Type 1 logs the SDK in with the current account; type 3 tears the SDK
                        // down only after a login was done; other types are ignored.
                        if (event.mEventType == 1) {
                            loginWith("LoginEvent");
                        } else if (event.mEventType == 3 && loggedIn) {
                            logoutNowLive();
                        }
                    }
                });

        //第五步：增加分享功能
        NowLive.setCustomizedShare(new ShareMenuList()
                .showQQ()
                .showQZone()
                .showWechat()
                .showPyq(), new CustomizedShare() {
            @Override
            public void onShareToQQ(ShareData shareData) {
                // Opens the QQ share screen only when prepareShare accepts the data, wrapping the
                // SDK share data in the app's serializable ShareData.
                if (prepareShare(shareData, BossCommonParams.shareToQQAction())) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(Application.getInstance(), MobleQQActivity.class);
                    Bundle bundle = new Bundle();
                    com.tencent.thinker.framework.base.share.ShareData data =
                            new com.tencent.thinker.framework.base.share.ShareData();
                    data.mQAShareData = shareData;
                    bundle.putSerializable("share_data", data);
                    intent.putExtras(bundle);
                    Application.getInstance().startActivity(intent);
                }
            }

            @Override
            public void onShareToQzone(ShareData shareData) {
                // Qzone shares go through ShareHelper directly, with null for its other arguments,
                // instead of opening an activity here.
                if (prepareShare(shareData, BossCommonParams.shareToQzoneAction())) {
                    com.tencent.thinker.framework.base.share.ShareData data
                            = new com.tencent.thinker.framework.base.share.ShareData();
                    data.mQAShareData = shareData;
                    ShareHelper
                            .shareToQzone(Application.getInstance(), null, data, null);
                }
            }

            @Override
            public void onShareToWx(ShareData shareData) {
                // WeChat shares pass shareType 0 and moments shares pass 1 through the same image
                // path.
                shareWithImage(shareData, 0, BossCommonParams.shareToWxAction());
            }

            @Override
            public void onShareToPYQ(ShareData shareData) {
                shareWithImage(shareData, 1, BossCommonParams.shareToPyqAction());
            }

            @Override
            public void onShareToSina(ShareData shareData) {

            }

            private boolean prepareShare(ShareData shareData, ActionWrapper action) {
                // A share needs a non-empty targetUrl, and the URL-encoded omgid is appended as a
                // "k" parameter: "...?id=5" becomes "...?id=5&k=omgid%3D" followed by the id. The
                // report is sent even when the data is rejected.
                boolean ret = shareData != null && !TextUtils.isEmpty(shareData.targetUrl);
                if (ret) {
                    shareData.targetUrl = shareData.targetUrl + "&k=" + URLEncoder
                            .encode("omgid=" + OmgIdManager.getInstance().getOmgId());
                }
                ElementAreaReport
                        .create()
                        .setPage("article")
                        .setAction(action)
                        .setElementInfo(BossCommentParams.createElementInfo("share", ""))
                        .report();
                return ret;
            }

            // With an image URL the file is fetched first, with a 2 second timeout, and the share
            // screen opens on the main thread when the file arrives or on error or timeout, so
            // sharing still goes ahead when the image fails.
            private void shareWithImage(final ShareData shareData, final int shareType,
                                        
                                        ActionWrapper action) {
                if (prepareShare(shareData, action)) {
                    if (!TextUtils.isEmpty(shareData.imageUrl)) {
                        ImageLoader2
                                .getInstance()
                                .with(Application.getInstance().getApplicationContext())
                                .priority(Priority.HIGH)
                                .loadUrl(shareData.imageUrl)
                                .getFileObservable()
                                .timeout(2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxSubscriber() {
                                    @Override
                                    public void onNext(Object imageFile) {
                                        onFileReady((File) imageFile);
                                    }

                                    public void onFileReady(File imageFile) {
                                        // The base handler runs first, then the share screen opens
                                        // with the original data; the file itself is not passed
                                        // on.
                                        super.onNext(imageFile);
                                        startShareActivity(shareData, shareType);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        startShareActivity(shareData, shareType);
                                    }
                                });
                    } else {
                        startShareActivity(shareData, shareType);
                    }
                }
            }

            // Opens the WeChat entry activity found through WxEntryLocator, with the wrapped data
            // and the chosen shareType.
            private void startShareActivity(ShareData shareData, int shareType) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(Application.getInstance(),
                                WxEntryLocator.getWxEntryClass());
                com.tencent.thinker.framework.base.share.ShareData data
                        = new com.tencent.thinker.framework.base.share.ShareData();
                data.mQAShareData = shareData;
                data.shareType = shareType;
                intent.putExtra("share_data", data);
                intent.putExtra("tencent_news_do_something_with_weixin", 1987);
                Application.getInstance().startActivity(intent);
            }
        });
    }

    private static void logoutNowLive() {
        // Does nothing unless initialized, so a second teardown request is ignored.
        if (initialized) {
            NowLive.logout();
            NowLive.stop();
            NowLive.killPluginProcess();
            // accountSubscription is kept, but loginWith ignores its type 1 events until the next
            // ensureInitialized sets initialized again.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // Clearing initialized makes the next openRoom or doAction run initNowLive again.
            initialized = false;
            loggedIn = false;
        }
    }

    private static LoginData buildLoginData(LoginType loginType, String uin, String accessToken, String openId) {
        LoginData data = new LoginData();
        data.setLoginType(loginType); //LoginType
        data.setUserId(uin); //uin
        // accessToken must not be null; its bytes use the platform default charset.
        data.setKey(accessToken.getBytes()); //accessToken
        data.setOriginalLoginType(loginType); //LoginType
        // Callers pass an app id string in this argument, and setAuthAppId receives it.
        data.setAuthAppId(openId);
        return data;
    }

    /**
     * Only available QQ or WeChat accounts qualify, matching the two login types loginWith can
     * build.
     */
    public static boolean isUserAvailable(UserInfo userInfo) {
        if (userInfo == null
                || !userInfo.isAvailable()) {
            return false;
        } else if (!(userInfo instanceof QQUserInfoV2)
                && !(userInfo instanceof WXUserInfo)) {
            return false;
        } else {
            return true;
        }
    }

}
