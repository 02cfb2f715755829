/*
 * Fetches the current user's guest profile over HTTP and, on success, attaches it to the stored
 * account and persists it, then reports the result to a single registered GuestCallback.
 * requestGuestUserInfo starts the request with this object as the HTTP callback, and the network
 * layer later calls onHttpRecvOK or onHttpRecvError. The callback field is public and may be null;
 * results are dropped when nothing is registered.
 */
package com.tencent.reading.account.guest;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.log.LogUploader;
import com.tencent.thinker.framework.base.account.helper.LoginHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public class GuestUserManager implements HttpCallback {
    /**
     * Only one listener is held, so assigning a new one replaces the previous one.
     */
    public GuestCallback callback;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static final class GuestHolder {
        private static final GuestUserManager INSTANCE = new GuestUserManager();
    }

    public interface GuestCallback {
        void onGuestInfoError(String str);

        void onGuestInfoReceived(GuestUserInfo guestUserInfo);
    }

    /**
     * A cancelled request notifies neither success nor error.
     */
    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
    }

    private GuestUserManager() {
    }

    public static GuestUserManager getInstance() {
        return GuestHolder.INSTANCE;
    }

    public void requestGuestUserInfo(boolean auto) {
        TaskExecutor.executeRequest(NewsApiRequests.getInstance().createCommentUserInfoRequest("", "", auto, true), this);
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object object) {
        // A null request or payload is reported as an error. A response whose tag is not
        // GUEST_GET_USER_INFO returns without notifying anyone.
        if (request != null && object != null) {
            if (request.getTag().equals(HttpTagDispatch.HttpTag.GUEST_GET_USER_INFO)) {
                GuestUserInfo guestUserInfo = (GuestUserInfo) object;
                if (guestUserInfo.getUserinfo() == null) {
                    LogUploader.error("LOGIN", "getCommentUserInfo userInfo.getUserinfo() == null");
                    notifyError("userInfo.getUserinfo() == null");
                    return;
                } else if ("0".equals(guestUserInfo.getRet())) {
                    UserInfo accountInfo = AccountManager.getInstance().getUserInfo();
                    if (accountInfo != null) {
                        accountInfo.setGuestInfo(guestUserInfo.getUserinfo());
                        AccountManager.getInstance().saveUserInfo(accountInfo);
                        LoginHelper.saveGuestInfo(guestUserInfo.getUserinfo());
                        GuestCallback guestCallback = this.callback;
                        if (guestCallback != null) {
                            guestCallback.onGuestInfoReceived(guestUserInfo);
                            return;
                        }
                        return;
                    }
                    // With no account to attach the info to, this is only logged, and no listener
                    // callback of either kind fires.
                    LogUploader.error("LOGIN", "getCommentUserInfo fail UserInfo null");
                    return;
                } else {
                    LogUploader.error("LOGIN", "getCommentUserInfo fail ret:" + guestUserInfo.getRet());
                    notifyError("getUserInfo error");
                    return;
                }
            }
            return;
        }
        LogUploader.error("LOGIN", "getCommentUserInfo result  is null!");
        notifyError("result == null");
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        // Only guest requests are logged, but the error is forwarded to the listener whatever the
        // tag.
        if (request.getTag().equals(HttpTagDispatch.HttpTag.GUEST_GET_USER_INFO)) {
            LogUploader.debug("GuestUtil", "fetch user info error");
        }
        notifyError(msg);
    }

    private void notifyError(String message) {
        GuestCallback guestCallback = this.callback;
        if (guestCallback != null) {
            guestCallback.onGuestInfoError(message);
        }
    }
}
