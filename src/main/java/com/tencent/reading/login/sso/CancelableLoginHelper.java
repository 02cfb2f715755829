package com.tencent.reading.login.sso;

import com.tencent.reading.login.manager.LoginManager;

/** A login the user can leave half way; a callback of this kind also hears the cancel. */
public abstract class CancelableLoginHelper extends AbstractLoginHelper<LoginManager.LoginCallback> {

    public interface Callback extends LoginManager.LoginCallback {
        default void onCancel() {
        }
    }

    protected void onLoginCancel() {
        LoginManager.LoginCallback callback = getCallback();
        if (callback instanceof Callback) {
            ((Callback) callback).onCancel();
        } else if (callback != null) {
            callback.onLoginFail(2, "cancel");
        }
    }
}
