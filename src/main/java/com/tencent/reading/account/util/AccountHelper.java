package com.tencent.reading.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.GuestUserInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * The account as a page needs it: whether someone is logged in, and asking to log in.
 */
public class AccountHelper {

    /**
     * Told how a login asked for by a page ended, and of account events while it waits.
     */
    public interface LoginCallback {
        void onLoginSuccess(GuestUserInfo userInfo);

        /**
         * "-1" means the login expired and the user must log in again.
         */
        void onLoginFailed(String msg);

        void onUserInfoChanged(GuestUserInfo userInfo);

        void onEvent0();

        void onEvent1();

        void onEvent2();

        void onEvent3();

        void onEvent4();

        void onEvent5();

        void onEvent6();

        void onEvent7();

        void onEvent8();

        void onEvent9();
    }

    /**
     * Logged in means there is an account and it reports itself available.
     */
    public boolean isLogin() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        return userInfo != null && userInfo.isAvailable();
    }

    /**
     * Opens the login dialog; from tells the login page which entry asked. A null context opens
     * nothing.
     */
    public void login(int from, Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginFloatDialogActivity.class);
        intent.putExtra("com.tencent.reading.login_from", from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the page of the user's own comments.
     */
    public void openMyComment(Activity activity, String from) {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (activity == null || userInfo == null) {
            return;
        }
        GuestInfo guestInfo = userInfo.getGuestInfo();
        String coralUid = guestInfo != null ? guestInfo.getCoral_uid() : "";
        String uin = guestInfo != null ? guestInfo.getUin() : userInfo.getUin();
        UserCenterIntentBuilder.createCommentOnly(activity, coralUid, uin, from, userInfo.isVip(), true).launch();
    }

    /**
     * The comment entry is reported for an account that has its comment profile, the one the
     * comment page shows.
     */
    public boolean needReportComment() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        return userInfo != null && userInfo.getGuestInfo() != null;
    }
}
