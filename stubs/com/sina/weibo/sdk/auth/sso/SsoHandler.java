// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): runs a Weibo login through the Weibo app. There is no Weibo link here, so a login fails at once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.utils.WbUtils;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onFailure(WbUtils.isWeiboInstall(activity)
                ? new WbConnectErrorMessage("-6", "Weibo link unavailable")
                : new WbConnectErrorMessage("-4", "Weibo not installed"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
