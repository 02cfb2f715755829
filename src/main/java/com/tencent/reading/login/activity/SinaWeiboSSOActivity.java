/*
 * Hosts Weibo SDK single sign-on. onCreate installs the SDK once, creates an SsoHandler and starts
 * authorization with a WeiboAuthCallback. Results that return to this activity are passed to the
 * SsoHandler, which then calls the callback. The callback forwards each outcome to the auth
 * listener of LoginManager's current WeiboSsoLogin helper and then closes this activity. Opening
 * and closing both run without animation.
 */
package com.tencent.reading.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.sso.AbstractLoginHelper;
import com.tencent.reading.login.sso.WeiboSsoLogin;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.PageHost;

import java.lang.ref.WeakReference;

public class SinaWeiboSSOActivity extends Activity implements PageHost {

    public static final int SHARE_LIST = 514;
    public static final int SHARE_DOODLE_LIST = 515;

    private SsoHandler ssoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.none, R.anim.none);

        // Locks portrait on every API level except 26, where the orientation is left unchanged.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Installs the SDK before the SsoHandler is built. Later calls reuse the same holder
        // instance, so installation happens only on the first call.
        WeiboSdkHelper.init();
        ssoHandler = new SsoHandler(this);
        ssoHandler.authorize(new WeiboAuthCallback(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            // Passes the authorization result back to the SDK, which then calls the matching
            // WeiboAuthCallback method.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Every close, including the ones made from WeiboAuthCallback, runs without animation.
        super.finish();
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    public static class WeiboSdkHelper {

        private WeiboSdkHelper() {
            // Builds the app's AuthInfo from its key, redirect address and requested scopes, then
            // installs the SDK with the application context.
            AuthInfo authInfo = new AuthInfo(Application.getInstance(),
                    "YOUR_WEIBO_APP_KEY",
                    "http://reader.example/",
                    "email,"
                            + "direct_messages_read," + "direct_messages_write,"
                            + "friendships_groups_read," + "friendships_groups_write,"
                            + "statuses_to_me_read," + "follow_app_official_microblog,"
                            + "invitation_write");
            WbSdk.install(Application.getInstance(), authInfo);
        }

        public static WeiboSdkHelper getInstance() {
            return InstanceHolder.instance;
        }

        // in case of no call `getInstance()` to trigger `InstanceHolder` loading,
        // `InstanceHolder` will not be loaded
        public static void init() {
            WeiboSdkHelper.getInstance();
        }

        /**
         * The JVM initializes this holder class on its first access, so creation is lazy and
         * thread-safe without locking.
         */
        private static class InstanceHolder {

            public static final WeiboSdkHelper instance = new WeiboSdkHelper();
        }
    }


    private static class WeiboAuthCallback implements WbAuthListener {

        /**
         * Held weakly so a pending callback does not keep a closed activity alive.
         */
        private WeakReference<SinaWeiboSSOActivity> activityRef;
        private WbAuthListener delegate;

        WeiboAuthCallback(SinaWeiboSSOActivity activity) {
            activityRef = new WeakReference<>(activity);
            LoginManager loginManager = LoginManager.getInstance();
            AbstractLoginHelper currentHelper = loginManager.getCurrentHelper();
            // Any helper other than WeiboSsoLogin is replaced, so every outcome reaches a Weibo
            // helper registered in LoginManager.
            if (!(currentHelper instanceof WeiboSsoLogin)) {
                currentHelper = new WeiboSsoLogin();
                loginManager.setCurrentHelper(currentHelper);
            }
            delegate = ((WeiboSsoLogin) currentHelper).getAuthListener();
        }

        @Override
        public void onSuccess(Oauth2AccessToken token) {
            // The helper is told first, then the event is tracked and the activity closes. A null
            // token is still passed to the helper.
            delegate.onSuccess(token);
            if (token != null) {
                token.getToken();
            }
            BossReporter.trackEvent(Application.getInstance().getApplicationContext(), "boss_setting_loginfrom_myacc_sinawb");

            if (activityRef != null) {
                SinaWeiboSSOActivity v = activityRef.get();
                if (v != null) {
                    v.finish();
                }
            }
        }

        @Override
        public void cancel() {
            // Cancel and failure also inform the helper first and then close the activity if it
            // still exists.
            delegate.cancel();
            if (activityRef != null) {
                SinaWeiboSSOActivity v = activityRef.get();
                if (v != null) {
                    v.finish();
                }
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            delegate.onFailure(errorMessage);
            if (activityRef != null) {
                SinaWeiboSSOActivity v = activityRef.get();
                if (v != null) {
                    v.finish();
                }
            }
        }
    }

}
