package com.tencent.reading.minetab.presenter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.account.util.AccountHelper;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.minetab.contract.MineTabHeaderMvp;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;

/**
 * The mine tab header's presenter: passes header data to the header view and turns taps on the
 * header into logins, account pages and the gold, cash and check-in pages.
 */
public class MineTabHeaderPresenterImpl implements MineTabHeaderMvp.MineTabPresenter {

    private final MineTabHeaderMvp.MineTabHeaderContract view;

    private final Context context;

    private final MineTabBannerDataPresenter host;

    private final AccountHelper accountHelper = new AccountHelper();

    public MineTabHeaderPresenterImpl(MineTabHeaderMvp.MineTabHeaderContract view, Context context, MineTabBannerDataPresenter host) {
        this.view = view;
        this.context = context;
        this.host = host;
    }

    @Override
    public void setBackgroundUrl(String bgUrl) {
        this.view.setBackgroundUrl(bgUrl);
    }

    @Override
    public void updateTips(MineTabHeaderCellData headerCellData) {
        this.view.updateTips(headerCellData);
    }

    @Override
    public void updateRmbTip(MineTabHeaderCellData headerCellData) {
        this.view.updateTips(headerCellData);
    }

    @Override
    public void relayoutButtons() {
        this.view.relayoutButtons();
    }

    /**
     * Logged in, this opens the user's own account page; logged out, the login dialog. from tells
     * the page which entry asked.
     */
    @Override
    public void startLogin(int from) {
        if (this.host.isLoggedIn()) {
            this.host.openMediaCenter(getActivity(), from);
        } else {
            this.host.openLoginDialog(from, this.context);
        }
    }

    /**
     * Logs in with the account type of the entry tapped: 2 QQ, 3 WeChat, 5 the phone maker's
     * account. Needs an activity.
     */
    @Override
    public void setLoginSource(int source) {
        Activity activity = getActivity();
        if (activity != null) {
            this.host.loginWithType(source, activity);
        }
    }

    @Override
    public void reportLoginClick(String action) {
        this.host.reportLoginClick(this.context, action);
    }

    @Override
    public void startPhoneLogin() {
        this.host.showPhoneInput();
    }

    @Override
    public void onGoldClick(String goldUrl) {
        openUrl(goldUrl);
    }

    @Override
    public void onRmbClick(String rmbUrl) {
        openUrl(rmbUrl);
    }

    @Override
    public void onCheckInClick(String signUrl) {
        openUrl(signUrl);
    }

    @Override
    public AccountHelper getAccountHelper() {
        return this.accountHelper;
    }

    @Override
    public void addLoginCallback(LoginManager.LoginCallback callback) {
        this.host.setLoginCallback(callback);
    }

    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url) && this.context != null) {
            EnvelopeManager.getInstance().openUrl(this.context, url);
        }
    }

    private Activity getActivity() {
        return this.context instanceof Activity ? (Activity) this.context : null;
    }
}
