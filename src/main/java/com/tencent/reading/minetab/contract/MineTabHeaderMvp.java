package com.tencent.reading.minetab.contract;

import com.tencent.reading.account.util.AccountHelper;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;

/**
 * The header of the mine tab: the logged-in or logged-out header view and its presenter.
 */
public interface MineTabHeaderMvp {

    interface MineTabHeaderContract {

        void setPresenter(Object presenter);

        void updateLoginState();

        void setBackgroundUrl(String bgUrl);

        int getHeaderHeight();

        void updateTips(MineTabHeaderCellData headerCellData);

        void relayoutButtons();

        void refreshGuestHead();

        void refreshUserName();

        void onEnabledChanged(boolean enabled);

        void onReset();

        void setClickableState(boolean clickableState);

        void onRefreshHeadRequested(boolean refreshHead);

        boolean isRmbTipVisible();

        boolean isGoldTipVisible();

        boolean isCheckInVisible();

        void setWechatGroupVisible(boolean visible);

        void setPhoneVisible(boolean visible);

        void onPageVisible();
    }

    interface MineTabPresenter {

        void setBackgroundUrl(String bgUrl);

        void updateTips(MineTabHeaderCellData headerCellData);

        void updateRmbTip(MineTabHeaderCellData headerCellData);

        void relayoutButtons();

        /**
         * Logs in with the given type; -1 lets the user choose.
         */
        void startLogin(int loginType);

        void setLoginSource(int source);

        void reportLoginClick(String action);

        void startPhoneLogin();

        void onGoldClick(String goldUrl);

        void onRmbClick(String rmbUrl);

        void onCheckInClick(String signUrl);

        AccountHelper getAccountHelper();

        /**
         * Told how the next login from the mine tab ends.
         */
        void addLoginCallback(LoginManager.LoginCallback callback);
    }
}
