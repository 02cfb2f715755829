/*
 * Runs a QQ or WeChat login from a title-less activity and reports the outcome through its own
 * result. onCreate builds a progress dialog whose dismissal closes the proxy. startLogin then
 * creates the login helper, installs it as LoginManager's current helper and registers the
 * matching callback. Activity results are forwarded to that helper. The callbacks turn success
 * into RESULT_OK with extras, and any error into a plain close.
 */
package com.tencent.reading.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.sso.AbstractLoginHelper;
import com.tencent.reading.login.sso.WeixinLogin;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * This proxy starts a QQ or WeChat login chosen by the "login_type" extra ("qq" or "wx") and
 * returns the result to its caller; any other value starts nothing and closes the proxy.
 */
public class LoginProxyActivity extends Activity {

    private ProgressDialog progressDialog;
    /**
     * Value of the "what" extra, default 0; passed to the WeChat helper as its request code.
     */
    private int requestWhat;

    private LoginManager.LoginCallback qqLoginListener = new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // Callbacks that arrive once the proxy is already closing are ignored.
            if (isFinishing()) {
                return;
            }
            setLoginResult(2, userInfo);
        }

        @Override
        public void onError(int errorCode, String message) {
            if (isFinishing()) {
                return;
            }
            onLoginError(2, errorCode);
        }
    };

    private WeixinLogin.WeixinLoginCallback wechatLoginListener = new WeixinLogin.WeixinLoginCallback() {
        @Override
        public void onStart() {
            // WeChat reports its own start, so its progress dialog appears here rather than in
            // startLogin.
            showProgress();
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            if (isFinishing()) {
                return;
            }
            setLoginResult(3, userInfo);
        }

        @Override
        public void onError(int type, String message) {
            if (isFinishing()) {
                return;
            }
            onLoginError(3, type);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so it precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        progressDialog = new ProgressDialog(this, R.style.ProgressBarDialog);
        progressDialog.setMessage("\u6b63\u5728\u767b\u5f55\uff0c\u8bf7\u7a0d\u5019\u2026");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Dismissing the progress dialog, including a user cancel, closes the proxy without a
        // result, which the caller receives as RESULT_CANCELED.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishWithTransition();
            }
        });

        requestWhat = getIntent().getIntExtra("what", 0);
        String loginType = getIntent().getStringExtra("login_type");

        // The string extra maps to the numeric login types used throughout: "wx" is 3 and "qq" is
        // 2.
        if (TextUtils.equals(loginType, "wx")) {
            startLogin(3);
            finishWithTransition();
        } else if (TextUtils.equals(loginType, "qq")) {
            startLogin(2);
        } else {
            finishWithTransition();
        }

    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        qqLoginListener = null;
        wechatLoginListener = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of flows started from this proxy go to whichever helper LoginManager currently
        // holds, normally the one set in startLogin.
        AbstractLoginHelper currentLoginHelper = LoginManager.getInstance().getCurrentHelper();
        if (currentLoginHelper != null) {
            currentLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startLogin(int loginType) {

        // QQ shows the progress dialog at once; WeChat waits for its onStart callback.
        if (loginType != 3) {
            showProgress();
        }

        AbstractLoginHelper helper = AbstractLoginHelper.create(loginType);
        helper.setSilent(false);
        // The helper becomes LoginManager's current helper before the callback is registered;
        // onActivityResult relies on this to route results.
        LoginManager.getInstance().setCurrentHelper(helper);

        // Any type other than 3 falls into the default branch and uses the QQ listener.
        switch (loginType) {
            case 2:
            default:
                LoginManager.getInstance().registerCallback(this, qqLoginListener);
                break;
            case 3:
                helper.setWeixin(true);
                helper.setRequestCode(requestWhat);
                LoginManager.getInstance().registerCallback(this, wechatLoginListener);
                break;
        }
    }

    private void setLoginResult(int loginMode, UserInfo userInfo) {
        Intent data = new Intent();
        // QQ returns the UserInfo itself and WeChat only a marker string; any other mode returns
        // RESULT_OK with an empty Intent.
        switch (loginMode) {
            case 2:
                data.putExtra("login_success_back_user_key", userInfo);
                break;
            case 3:
                data.putExtra("login_success_back_weixin_key", "weixinsuccess");
                break;
        }
        setResult(RESULT_OK, data);
        finishWithTransition();
    }

    private void onLoginError(int loginType, int errCode) {
        // Both arguments are ignored, and the proxy closes without setting a result.
        finishWithTransition();
    }

    private void finishWithTransition() {
        finish();
        // overridePendingTransition must follow finish to replace the close animation, here with
        // no animation.
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    private void showProgress() {
        // Exceptions from show, and likewise from dismiss below, are swallowed so a window that is
        // no longer valid cannot crash the login.
        try {
            progressDialog.show();
        } catch (Exception ignore) {
        }
    }

    private void hideProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception ignore) {
        }
    }
}
