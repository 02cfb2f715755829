// Stand-in for the QQ open SDK (com.tencent.connect): reads the QQ profile of a session. There is
// no QQ server here, so the read fails.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-7, "session invalid", null));
            return;
        }
        listener.onError(new UiError(-6, "QQ open server unavailable", null));
    }
}
