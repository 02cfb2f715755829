package com.tencent.reading.minetab.contract.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.minetab.contract.MineTabBanner;
import com.tencent.reading.minetab.contract.MineTabCells;
import com.tencent.reading.minetab.contract.MineTabFocus;
import com.tencent.reading.minetab.contract.MineTabHeaderMvp;
import com.tencent.reading.minetab.customview.PullZoomBaseView;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;
import com.tencent.reading.minetab.data.MineTabNormalEntryData;
import com.tencent.reading.minetab.presenter.MineTabPresenter;
import com.tencent.reading.minetab.presenter.MineTabReporter;
import com.tencent.reading.minetab.presenter2.MineTabBannerClickListener;
import com.tencent.reading.minetab.view.NormalEntryViewHolder;

/**
 * The mine tab's presenter: the page data, its entries, and logging in from the tab.
 */import com.tencent.reading.minetab.presenter.MineTabReporter;

public interface MineTabBannerDataPresenter {

    MineTabBanner.View getView();

    /**
     * Loads what the page shows.
     */
    MineTabPresenter getDataLoader();

    void refreshAll();

    void onRefresh();

    void onPause();

    PullZoomBaseView getPullZoomView();

    void bindNormalEntry(NormalEntryViewHolder holder, MineTabNormalEntryData data);

    boolean hasSubscriptions();

    boolean isSkinEntryVisible();

    boolean isGameEntryVisible();

    boolean isEntryEnabled(int type);

    void onEntryUpdated(String key, String value);

    void clearGameEntry();

    void clearSkinSelection();

    void onAccountChanged();

    void setCellListener(MineTabCells.CellListener listener);

    void setFocusListener(MineTabFocus.MineTabPresenter listener);

    boolean isLoggedIn();

    void setLoginCallback(LoginManager.LoginCallback callback);

    void loginWithType(int loginType, Activity activity);

    void cancelLoginProgress();

    void openLoginDialog(int from, Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void showPhoneInput();

    void sendVerifyCode(Activity activity);

    void doPhoneLogin(Activity activity);

    void reportLoginClick(Context context, String action);

    boolean hasMediaAccount();

    void openMediaCenter(Activity activity, int from);

    void openGuestCenter(Activity activity, String datasourceMine);

    /**
     * The header data shown now.
     */
    MineTabHeaderCellData getCellData();

    /**
     * Hands over the header's presenter, so header updates reach it.
     */
    void attachPresenter(MineTabHeaderMvp.MineTabPresenter headerPresenter);

    void setClickListener(MineTabBannerClickListener listener);

    void reportLinkClick(String title, String eventReadingAreaTag);

    MineTabReporter getTracker();
}
