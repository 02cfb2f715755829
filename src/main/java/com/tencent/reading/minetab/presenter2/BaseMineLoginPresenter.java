/*
 * Gives the mine-tab login flow its user feedback and its account-based routing. showLoginProgress
 * builds a cancelable progress dialog but does not display it, so a later showProgress call is
 * needed to make it appear. onLoginSuccess and onLoginFailed dismiss that dialog, toast the
 * outcome and pass the result to whatever LoginCallback was stored through setLoginCallback. The
 * account checks read the current UserInfo from AccountManager each time and choose between a
 * media page, a user center and the login dialog.
 */
package com.tencent.reading.minetab.presenter2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.common.MediaCenterFactory;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public abstract class BaseMineLoginPresenter implements MineTabBannerDataPresenter {
    private LoginManager.LoginCallback loginCallback;
    protected ProgressDialog progressDialog;

    public void showLoginProgress(Activity activity) {
        // Any earlier dialog is dismissed and dropped first, so the presenter never holds two
        // dialogs at once.
        hideProgress();
        this.progressDialog = new ProgressDialog(activity, R.style.ProgressBarDialog);
        this.progressDialog.setMessage("正在登录，请稍候…");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
    }

    public void showProgress() {
        // Exceptions from show() are printed and swallowed, so a failed display does not reach the
        // caller.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                // Clearing the field makes showProgress a no-op until showLoginProgress builds a
                // new dialog, and it lets cancelLoginProgress see that nothing is pending.
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (!TextUtils.isEmpty(msg)) {
            TipsToaster.getInstance().showInfo(msg);
        }
    }

    public void showSuccessToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            TipsToaster.getInstance().showSuccess(msg);
        }
    }

    public void onLoginSuccess() {
        hideProgress();
        TipsToaster.getInstance().showSuccess("登录成功");
        if (this.loginCallback != null) {
            // A success carries no payload, so the callback always receives null here.
            this.loginCallback.onSuccess(null);
        }
    }

    @Override
    public void setLoginCallback(LoginManager.LoginCallback callback) {
        this.loginCallback = callback;
    }

    public void onLoginFailed(int ret) {
        // Only a ret of 2 gets the cancel toast, and every other code gets the retry toast; either
        // way the dialog is dismissed and ret reaches the callback unchanged.
        if (ret == 2) {
            TipsToaster.getInstance().showInfo("用户取消登录");
        } else {
            TipsToaster.getInstance().showFailure("登录失败\n请重试");
        }
        hideProgress();
        if (this.loginCallback != null) {
            this.loginCallback.onFailure(ret, "login failed.");
        }
    }

    @Override
    public void cancelLoginProgress() {
        if (this.progressDialog != null) {
            hideProgress();
        }
    }

    @Override
    public boolean isLoggedIn() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // A missing UserInfo counts as logged out, as does one that reports itself unavailable.
        return userInfo != null && userInfo.isAvailable();
    }

    @Override
    public void openLoginDialog(int from, Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LoginFloatDialogActivity.class);
            intent.putExtra("com.tencent.reading.login_from", from);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean hasMediaAccount() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // True only when the guest info exists and carries a non-empty media id.
        return userInfo.getGuestInfo() != null && !StringUtils.isEmpty((CharSequence) userInfo.getGuestInfo().getMediaid());
    }

    @Override
    public void openMediaCenter(Activity activity, int from) {
        // A null activity or a logged-out user falls through to the login dialog with source 48. A
        // logged-in user with a media id gets a media page built from the guest fields, one
        // without gets the user-center builder, and null guest info does nothing.
        if (activity != null && isLoggedIn()) {
            GuestInfo guestInfo = AccountManager.getInstance().getUserInfo().getGuestInfo();
            if (guestInfo != null) {
                if (!StringUtils.isEmpty((CharSequence) guestInfo.getMediaid())) {
                    RssCatListItem rssCatListItem = new RssCatListItem();
                    rssCatListItem.setChlid(guestInfo.getMediaid());
                    rssCatListItem.setUin(guestInfo.getUin());
                    rssCatListItem.setChlname(guestInfo.getNick());
                    rssCatListItem.setIcon(guestInfo.getHead_url());
                    MediaCenterFactory.openMediaCatItem(activity, rssCatListItem, "my_tab", from);
                    return;
                }
                UserCenterIntentBuilder.create(activity, guestInfo.getCoral_uid(), guestInfo.getUin(), "my_tab", false, from).setBossRef("my_portrait", null);
                return;
            }
            return;
        }
        openLoginDialog(48, activity);
    }

    @Override
    public void openGuestCenter(Activity activity, String datasourceMine) {
        GuestInfo guestInfo = AccountManager.getInstance().getUserInfo().getGuestInfo();
        if (guestInfo != null) {
            // A vipType above zero is passed as the VIP flag, and datasourceMine plays no part in
            // the call.
            MediaCenterFactory.openMediaLink(activity, guestInfo.getCoral_uid(), guestInfo.getUin(), guestInfo.getVipType() > 0, "my_tab", true);
        }
    }
}
