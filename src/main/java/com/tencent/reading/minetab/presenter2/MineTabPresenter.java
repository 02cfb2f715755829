/*
 * Runs the mine tab screen as its presenter. It listens on the app event bus, edits the row list
 * held by MineTabHelper, and tells the view's adapter which rows changed. It also runs the login
 * flows started from the tab. Bus subscriptions are made in the constructor and end when the
 * fragment detaches. Most list edits are posted to the view's handler with a 500 ms delay, so they
 * run after the current call returns. Loads and login data go through dataLoader, which gets this
 * presenter back; row visibility comes from the skin, game and remote config managers.
 */
package com.tencent.reading.minetab.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.config.ConfigChangeEvent;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.event.RefreshRedDotEvent;
import com.tencent.reading.event.WelfareSwitchEvent;
import com.tencent.reading.game.GameConfigMgr;
import com.tencent.reading.game.model.UpdateGameInfo;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.login.sso.AbstractLoginHelper;
import com.tencent.reading.login.sso.CancelableLoginHelper;
import com.tencent.reading.login.sso.PhoneLoginRequest;
import com.tencent.reading.minetab.contract.MineTabBanner;
import com.tencent.reading.minetab.contract.MineTabCells;
import com.tencent.reading.minetab.contract.MineTabFocus;
import com.tencent.reading.minetab.event.MineTabDataEvent;
import com.tencent.reading.minetab.customview.PullZoomBaseView;
import com.tencent.reading.minetab.contract.MineTabHeaderMvp;
import com.tencent.reading.minetab.data.MineTabHeaderCellData;
import com.tencent.reading.minetab.data.MineTabItem;
import com.tencent.reading.minetab.data.MineTabMyFocusList;
import com.tencent.reading.minetab.data.MineTabNormalEntryData;
import com.tencent.reading.minetab.helper.MineTabHelper;
import com.tencent.reading.minetab.presenter.MineTabReporter;
import com.tencent.reading.minetab.presenter.PresenterUtils;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.minetab.view.NormalEntryViewHolder;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.user.SettingSwitchParam;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.ui.view.PhoneNumberEditText;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.RomInfoUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.config.AccountConfig.AccountSettings;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.model.PhoneLoginResponse;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.account.model.VerifyCodeResponse;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.log.LogUploader;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Extends BaseMineLoginPresenter, which supplies the login progress helpers (showLoginProgress,
 * showProgress, hideProgress, progressDialog, onLoginSuccess, onLoginFailed) used by the callbacks
 * below.
 */
public class MineTabPresenter
        extends BaseMineLoginPresenter {

    private MineTabBanner.View view;
    /**
     * A second presenter class from the presenter package, created with this instance. It owns the
     * focus list, game info, subscription list and verify-code response that this class reads
     * back.
     */
    private com.tencent.reading.minetab.presenter.MineTabPresenter dataLoader;
    /**
     * Created once per presenter and handed out through getTracker, so every caller shares one
     * reporter.
     */
    private final MineTabReporter tracker = new MineTabReporter();
    private MineTabHeaderMvp.MineTabPresenter headerPresenter;
    private MineTabBannerClickListener bannerClickListener;
    /**
     * Holds the last header data that updateHeaderCell actually applied. Unchanged header data
     * never reaches this field.
     */
    private MineTabHeaderCellData cellData;
    private MineTabFocus.MineTabPresenter focusListener;
    private MineTabCells.CellListener cellListener;

    /**
     * Subscribes at construction time, so view.getFragment() must already return the fragment
     * here; every subscription is bound to that fragment's DETACH event.
     */
    public MineTabPresenter(MineTabBanner.View view) {
        this.view = view;
        this.dataLoader = new com.tencent.reading.minetab.presenter.MineTabPresenter(this);
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.getInstance()
                .observe(AccountEvent.class)
                .compose(view.getFragment().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        // Only event types 1 and 3 do anything; every other account event type
                        // falls through the switch untouched.
                        switch (accountEvent.mEventType) {
                            // 退出登录时先清除红点，再刷新关注列表
                            case 3:
                                updateRedDot(0);
                            // Case 3 has no break, so a sign-out runs the red-dot reset and then
                            // this header refresh and reload. Adding a break would stop the focus list from
                            // refreshing on sign-out.
                            case 1: {
                                refreshCell(1);
                                dataLoader.loadFocusList();
                            }
                        }
                    }
                });

        // A red-dot event updates config flags through updateRedDot and then lets dataLoader react
        // via onRedDotRefreshed.
        EventBus.getInstance()
                .observe(RefreshRedDotEvent.class)
                .compose(view.getFragment().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<RefreshRedDotEvent>() {
                    @Override
                    public void call(RefreshRedDotEvent refreshRedDotEvent) {
                        handleRedDotRefresh(refreshRedDotEvent);
                    }
                });

        // The join pairs a MineTabDataEvent with a ConfigChangeEvent when one arrives while the
        // other's one-second window is still open. For example, a data event at 0 s and a config
        // event at 0.4 s give one emission, but a config event at 1.5 s gives none. A lone event
        // of either kind never reaches the subscriber.
        EventBus
                .getInstance()
                .observe(MineTabDataEvent.class)
                .join(
                        EventBus.getInstance().observe(ConfigChangeEvent.class),
                        new Func1<MineTabDataEvent, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(MineTabDataEvent mineTabDataEvent) {
                                return Observable
                                        .timer(1,
                                                TimeUnit.SECONDS);
                            }
                        }, new Func1<ConfigChangeEvent, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(ConfigChangeEvent configChangeEvent) {
                                return Observable
                                        .timer(1,
                                                TimeUnit.SECONDS);
                            }
                        }, new Func2<MineTabDataEvent, ConfigChangeEvent, MineTabDataEvent>() {
                            @Override
                            public MineTabDataEvent call(MineTabDataEvent mineTabDataEvent, ConfigChangeEvent configChangeEvent) {
                                // The joined value is never read, because the subscriber only
                                // inspects MineTabHelper.cloudItems, so a null result here is
                                // passed on as the argument.
                                return null;
                            }
                        })
                .compose(view.getFragment().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<MineTabDataEvent>() {
                    @Override
                    public void call(MineTabDataEvent mineTabDataEvent) {
                        // The full refresh rebuilds the adapter and also refreshes game info.
                        // Otherwise, only a rebuild is done when shouldRefreshAdapter says the
                        // cloud items call for it.
                        if (PresenterUtils.shouldRefreshAll(MineTabHelper
                                .getInstance().cloudItems)) {
                            refreshAdapter();
                            scheduleGameRefresh();
                        } else if (PresenterUtils.shouldRefreshAdapter(MineTabHelper
                                .getInstance().cloudItems)) {
                            refreshAdapter();
                        }
                    }
                });
        EventBus.getInstance()
                .observe(RssMediaChangeEvent.class)
                .compose(view.getFragment().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<RssMediaChangeEvent>() {
                    @Override
                    public void call(RssMediaChangeEvent j1) {

                        // Only these three source values reload the focus list; other subscription
                        // changes are ignored here.
                        if (j1.getSource() == 6
                                || j1.getSource() == 7
                                || j1.getSource() == 9) {
                            dataLoader.loadFocusList();

                        }
                    }
                });
        EventBus.getInstance()
                .observe(WelfareSwitchEvent.class)
                .compose(view.getFragment().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<WelfareSwitchEvent>() {
                    @Override
                    public void call(WelfareSwitchEvent event) {
                        refreshAdapter();
                    }
                });
    }

    /**
     * Delays the game info refresh by 500 ms on the view's handler.
     */
    private void scheduleGameRefresh() {
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PresenterUtils.refreshGameInfo();
            }
        }, 500);
    }

    /**
     * Every row step here is posted with its own 500 ms delay, while loadFocusList, onShow, the
     * MineTabEvent post and the welfare sync run right away. Row edits therefore land after those
     * calls.
     */
    @Override
    public void refreshAll() {
        refreshCell(1);
        addSkinEntry();
        addGameEntry();
        dataLoader.loadFocusList();
        scheduleGameRefresh();
        // The subscription list is only requested for a signed-in user.
        if (isLoggedIn()) {
            dataLoader.requestSubList();
        }
        if (cellListener != null) {
            cellListener.onShow();
        }
        EventBus.getInstance().post(new MineTabEvent());
        syncWelfareSwitch();
    }

    @Override
    public void onPause() {
        if (cellListener != null) {
            cellListener.onHide();
        }
    }

    /**
     * Replaces the whole adapter list with one freshly built from the current skin and game
     * visibility, then does a full notifyDataSetChanged rather than per-row notifications.
     */
    private void refreshAdapter() {
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.getAdapter()
                        .setItems(MineTabHelper.getInstance()
                                .buildTabItems(isSkinEntryVisible(), isGameEntryVisible()));
                view.getAdapter().notifyDataSetChanged();
            }
        }, 500);
    }


    /**
     * MineTabEvent is unregistered even when dataLoader is null. The base class cancel step runs
     * only after dataLoader has been released.
     */
    @Override
    public void cancelLoginProgress() {
        EventBus.getInstance().unregister(MineTabEvent.class);
        if (dataLoader == null) {
            return;
        }
        dataLoader.release();
        super.cancelLoginProgress();
    }

    @Override
    public PullZoomBaseView getPullZoomView() {
        return view.getWrapperRecyclerView();
    }

    @Override
    public void bindNormalEntry(NormalEntryViewHolder holder, MineTabNormalEntryData data) {
        // A null holder or null data leaves the row as it was.
        if (holder == null || data == null) {
            return;
        }
        holder.setText(data.entryInfoText);
        holder.setIconUrl(data.entryIconUrl);
    }

    @Override
    public com.tencent.reading.minetab.presenter.MineTabPresenter getDataLoader() {
        return dataLoader;
    }

    @Override
    public void onRefresh() {
        dataLoader.reloadAll();
    }

    /**
     * A signed-out user always gets false, even if RssMediaManager still holds a cached subscribed
     * list.
     */
    @Override
    public boolean hasSubscriptions() {
        if (!isLoggedIn()) {
            return false;
        }
        List<RssCatListItem> rssCatListItems = RssMediaManager.getInstance()
                .getSubscribedItems();
        return rssCatListItems != null && rssCatListItems.size() > 0;
    }

    @Override
    public boolean isSkinEntryVisible() {
        return SkinConfigManager.getInstance().hasValidSkin();
    }

    /**
     * Builds flagged as OEM never show the game row. Otherwise it shows only when a remote config
     * exists and its game flag is exactly 1; a missing config or any other value hides it.
     */
    @Override
    public boolean isGameEntryVisible() {
        if (OemConfig.getInstance().isOem()) {
            return false;
        }
        RemoteConfigV2 remoteConfig = RemoteConfigHelper
                .getInstance().getRemoteConfig();
        if (remoteConfig != null) {
            int enableGameInMineTab = remoteConfig.getEnableGameInMineTab();
            if (1 == enableGameInMineTab) {
                return true;
            }
        }
        return false;
    }

    /**
     * After 500 ms, the check-in handling runs on every call. The header row, the cached cellData
     * and the money tip are only updated when MineTabHelper reports the header data changed.
     */
    public void updateHeaderCell(final MineTabHeaderCellData headerData) {
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MineTabHelper.getInstance().handleCheckIn(headerData);
                if (!MineTabHelper
                        .getInstance()
                        .isHeaderChanged(headerData)) {
                    return;
                }
                MineTabHelper.getInstance()
                        .setHeaderCellData(headerData);
                cellData = headerData;
                if (headerPresenter != null) {
                    headerPresenter.updateRmbTip(headerData);
                }
                // Redraws only row 0, the header, with payload 0, so the header holder can update
                // part of itself instead of rebinding fully.
                view.getAdapter()
                        .notifyItemChanged(0,
                                0);
            }
        }, 500);
    }

    /**
     * The argument is sent as the change payload for row 0, not as a row index. For example,
     * refreshCell(1) posts notifyItemChanged(0, 1) after 500 ms. Nothing is posted if the view,
     * its handler or its adapter is missing.
     */
    public void refreshCell(final int position) {
        if (view != null && view.getHandler() != null && view.getAdapter() != null) {
            view.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.getAdapter()
                            .notifyItemChanged(0,
                                    position);
                }
            }, 500);
        }
    }

    /**
     * Only forwards to the focus listener's reload; with no listener set it does nothing.
     */
    public void stopListening() {
        if (focusListener != null) {
            focusListener.reload();
        }
    }

    /**
     * With no focus listener attached, every entry type reports disabled.
     */
    @Override
    public boolean isEntryEnabled(int type) {
        if (focusListener != null) {
            return focusListener.isSelectable(type);
        }
        return false;
    }

    public void refreshFocusList() {
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFocusList();
            }
        }, 500);
    }

    public void refreshFocusListLater() {
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFocusList();
            }
        }, 500);
    }

    /**
     * Decides between hiding and filling the focus row from dataLoader's current list. A null list
     * or an empty list both count as nothing to show.
     */
    private void updateFocusList() {
        boolean needHide = false;
        MineTabMyFocusList mineTabMyFocusList = dataLoader.getFocusList();
        if (mineTabMyFocusList == null
                || mineTabMyFocusList.list == null
                || mineTabMyFocusList.list.size() == 0) {
            needHide = true;
        }
        if (needHide) {
            // Clearing the helper's list before binding makes the holder show an empty focus item
            // before it is hidden.
            if (view.getAdapter().mMyFocusHolder != null) {
                MineTabHelper.getInstance().clearFocusList();
                view.getAdapter().mMyFocusHolder.bindItem(MineTabHelper
                        .getInstance().getFocusItem());
            }
            if (view.getAdapter().mMyFocusHolder != null) {
                view.getAdapter().mMyFocusHolder.setVisible(false);
            }
        } else {
            // Skips the rebind only when the list is unchanged, the holder exists and is visible,
            // and the ROM check is false. When the ROM check is true, the row is rebound on every
            // call.
            if (!MineTabHelper
                    .getInstance()
                    .isFocusListChanged(
                            mineTabMyFocusList.list) &&
                    view.getAdapter().mMyFocusHolder != null &&
                    view.getAdapter().mMyFocusHolder.isVisible() &&
                    !RomInfoUtils.getInstance().isFuntouch("Funtouch")) {
                return;
            }
            // The new list is stored only when a focus row exists in the helper's list, or the ROM
            // check is true. Otherwise the fresh data is dropped.
            if (MineTabHelper.getInstance()
                    .findFocusIndex() != -1 ||
                    RomInfoUtils.getInstance().isFuntouch("Funtouch")) {
                MineTabHelper.getInstance()
                        .setFocusList(
                                mineTabMyFocusList);
                if (view.getAdapter().mMyFocusHolder != null) {
                    view.getAdapter().mMyFocusHolder.bindItem(MineTabHelper
                            .getInstance().getFocusItem());
                }
            }
        }
    }

    /**
     * After 500 ms, first makes the game row's presence match isGameEntryVisible, then sets its
     * update badge from the stored game info.
     */
    public void addGameEntry() {

        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGameEntryVisible()) {
                    removeGameEntry();
                } else {
                    final MineTabItem item = new MineTabItem();
                    item.itemType = 3;
                    item.itemName = "游戏";
                    insertGameEntry(item);
                }

                UpdateGameInfo current = GameConfigMgr.getGameInfo(GameConfigMgr.getGameConfigKey());
                // No stored game info, or info already marked clicked, clears the badge. Otherwise
                // the flag is reset and the row gets the new info with payload 1.
                if (current == null || current.isClicked) {
                    clearGameEntry();
                } else {
                    GameConfigMgr.resetGameFlag();
                    final int index = MineTabHelper.getInstance().findGameItemIndex();
                    MineTabHelper.getInstance().updateGameEntry(current);
                    view.getAdapter().notifyItemChanged(index, 1);
                }
            }
        }, 500);

    }

    /**
     * The click is recorded through markClicked before the row lookup, so it is kept even when the
     * activity row is not in the list. Only a found row gets the update record, the clicked mark
     * and a redraw.
     */
    @Override
    public void onEntryUpdated(String key, String value) {
        PresenterUtils.markClicked(key);
        final int index = MineTabHelper.getInstance().findActivityIndex(key);
        if (index == -1) {
            return;
        }
        PresenterUtils.recordEntryUpdate(key);
        MineTabHelper.getInstance().markActivityClicked(key);
        view.getAdapter().notifyItemChanged(index, 1);
    }

    /**
     * 标记当前游戏更新已读，并清除游戏入口上的更新信息
     */
    @Override
    public void clearGameEntry() {
        // Prefers the game info dataLoader loaded and falls back to the stored config entry.
        UpdateGameInfo current = dataLoader.getGameInfo();
        if (current == null) {
            current = GameConfigMgr
                    .getGameInfo(GameConfigMgr.getGameConfigKey());
        }
        // The version is marked clicked before the row check, so the read state is saved even when
        // no game row is shown.
        if (current != null) {
            GameConfigMgr.setClicked(current.version);
        }
        final int index = MineTabHelper.getInstance().findGameItemIndex();
        if (index == -1) {
            return;
        }
        GameConfigMgr.getGameFlag();
        MineTabHelper.getInstance().updateGameEntry((UpdateGameInfo) null);
        view.getAdapter().notifyItemChanged(index, 1);
    }

    /**
     * Does nothing when there is no game row; otherwise removes it from the helper's list and
     * tells the adapter about that single removal.
     */
    public void removeGameEntry() {
        final int index = MineTabHelper.getInstance().findGameItemIndex();
        if (index == -1) {
            return;
        }
        GameConfigMgr.getGameFlag();
        MineTabHelper.getInstance().removeGameItem();
        view.getAdapter().notifyItemRemoved(index);
    }

    /**
     * Both indexes are read before the insert. The new row goes just before settings and takes the
     * settings row's old position. A game row already present makes this a no-op, so repeat calls
     * never add a second one.
     */
    public void insertGameEntry(MineTabItem mineTabItem) {
        int gameIndex = MineTabHelper.getInstance().findGameItemIndex();
        int settingIndex = MineTabHelper.getInstance().findSettingsIndex();
        if (gameIndex != -1) {
            return;
        }
        MineTabHelper.getInstance().addBeforeSettings(mineTabItem);
        view.getAdapter().notifyItemInserted(settingIndex);
    }

    @Override
    public void onAccountChanged() {
        MineTabHelper.getInstance().clearHeaderCellData();
    }

    /**
     * Mirrors addGameEntry for the theme row. After 500 ms it adds or removes the row to match
     * isSkinEntryVisible, then fills it from the current skin. If there is no current skin, it
     * uses the recommended one, and with neither it clears the selection.
     */
    public void addSkinEntry() {
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSkinEntryVisible()) {
                    removeSkinEntry();
                } else {
                    final MineTabItem item = new MineTabItem();
                    item.itemType = 3;
                    item.itemName = "主题切换";
                    insertSkinEntry(item);
                }

                SkinInfo skinInfo = SkinConfigManager.getInstance().getCurrentSkinInfo2();
                // The theme index is looked up after the add or remove above, so it points at the
                // row as it now stands, or -1 when the row is gone.
                int index = MineTabHelper.getInstance().findThemeIndex();

                if (skinInfo == null) {
                    skinInfo = SkinConfigManager.getInstance().getRecommendSkinInfo();
                    if (skinInfo != null) {
                        SkinConfigManager.getInstance().reset();
                        // The true flag is passed only for the recommended-skin case, and that
                        // skin's key is saved so clearSkinSelection can later mark it.
                        MineTabHelper.getInstance().updateThemeEntry(skinInfo, true);
                        SharedPrefsHelper.saveSkinKey(skinInfo.getKey());
                    } else {
                        clearSkinSelection();
                    }
                } else {
                    SkinConfigManager.getInstance().reset();
                    MineTabHelper.getInstance().updateThemeEntry(skinInfo, false);
                }
                view.getAdapter().notifyItemChanged(index, 0);
            }
        }, 500);
    }

    /**
     * Does nothing without a theme row. Otherwise it schedules a skin download, marks the saved
     * skin key's recommend icon, empties the row and redraws it with payload 1.
     */
    @Override
    public void clearSkinSelection() {
        int index = MineTabHelper.getInstance().findThemeIndex();
        if (index == -1) {
            return;
        }
        SkinConfigManager.getInstance().scheduleDownload();
        SkinConfigManager.getInstance().markRecommendIcon(SharedPrefsHelper.getSavedSkinKey());
        MineTabHelper.getInstance().updateThemeEntry((SkinInfo) null, false);
        view.getAdapter().notifyItemChanged(index, 1);
    }

    public void removeSkinEntry() {
        final int index = MineTabHelper.getInstance().findThemeIndex();
        if (index == -1) {
            return;
        }
        SkinConfigManager.getInstance().scheduleDownload();
        MineTabHelper.getInstance().removeThemeItem();
        view.getAdapter().notifyItemRemoved(index);
    }

    /**
     * All three indexes are read before the insert. The theme row goes before the game row if
     * there is one, otherwise before settings, and takes that row's old position. For example,
     * with game at 5 and settings at 6, the theme row becomes 5 and game moves to 6. With neither
     * row present, the helper list changes but no adapter notification is sent.
     */
    public void insertSkinEntry(MineTabItem mineTabItem) {
        int themeIndex = MineTabHelper.getInstance().findThemeIndex();
        int settingIndex = MineTabHelper.getInstance().findSettingsIndex();
        int gameIndex = MineTabHelper.getInstance().findGameItemIndex();
        if (themeIndex != -1) {
            return;
        }
        MineTabHelper.getInstance().addItemBeforeGameOrSettings(mineTabItem);
        if (gameIndex != -1) {
            view.getAdapter().notifyItemInserted(gameIndex);
        } else if (settingIndex != -1) {
            view.getAdapter().notifyItemInserted(settingIndex);
        }
    }

    /**
     * Sets up a helper for the login type, installs it in LoginManager, then starts login with a
     * callback chosen by type. Types outside 2 to 6 install the helper and show progress but start
     * no login.
     */
    @Override
    public void loginWithType(int loginType, Activity activity) {
        showLoginProgress(activity);
        // Type 3 does not show progress up front; its callback shows it from onCancel instead.
        if (loginType != 3) {
            showProgress();
        }
        LoginManager loginManager = LoginManager.getInstance();
        AbstractLoginHelper helper = AbstractLoginHelper.create(loginType);
        loginManager.setHelper(helper);
        // The mine tab tells a failure itself (onLoginFailed), so the helper shows no tip of its own.
        helper.setSilent(true);

        switch (loginType) {
            case 2:
                // The QQ path records account login type 0 before starting.
                AccountSettings.getInstance().setLoginType(0);
                loginManager.login(activity, qqLoginCallback);
                break;

            case 3:
                loginManager.login(activity, loginCallback2);
                break;

            case 4:
                loginManager.login(activity, retryLoginCallback);
                break;

            case 5: {
                loginManager.login(activity, reloginCallback);
                break;
            }

            case 6: {
                EditText phoneNumberET = view.getPhoneNumberET();
                EditText codeET = view.getCodeET();

                // Spaces are stripped only for the request parameters, while setPhoneNumber gets
                // the raw text. For example, "123 4567 8901" with code 1234 gives
                // "phone=12345678901&smsCode=1234".
                String phoneNumber = phoneNumberET.getText().toString().replace(" ", "");
                String code = codeET.getText().toString();
                String codeStr = "phone=" + phoneNumber + "&smsCode=" + code;

                // The cast assumes AbstractLoginHelper.create(6) returns a PhoneLoginRequest; any
                // other helper type would throw ClassCastException here.
                PhoneLoginRequest request = (PhoneLoginRequest) helper;
                request.setParams(codeStr);
                request.setPhoneNumber(phoneNumberET.getText().toString());
                loginManager.login(activity, phoneCodeCallback);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Used for login type 3; unlike the other callbacks, it shows progress when the user cancels.
     */
    private CancelableLoginHelper.Callback loginCallback2 = new CancelableLoginHelper.Callback() {

        @Override
        public void onCancel() {
            showProgress();
        }

        @Override
        public void onSuccess(final UserInfo user) {
            hideProgress();
            MineTabPresenter.this.onLoginSuccess();
        }

        @Override
        public void onError(int errCode, String errorMsg) {
            MineTabPresenter.this.onLoginFailed(errCode);
        }
    };

    private LoginManager.LoginCallback qqLoginCallback = new LoginManager.LoginCallback() {

        @Override
        public void onSuccess(final UserInfo user) {
            MineTabPresenter.this.onLoginSuccess();
        }

        @Override
        public void onError(int errCode, String errorMsg) {
            MineTabPresenter.this.onLoginFailed(errCode);
        }
    };

    /**
     * Used for type 5. On error it shows a plain retry toast and hides progress rather than going
     * through onLoginFailed.
     */
    private LoginManager.LoginCallback reloginCallback = new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(final UserInfo user) {
            MineTabPresenter.this.onLoginSuccess();
        }

        @Override
        public void onError(int errCode, String errorMsg) {
            TipsToaster.getInstance().showPlain("登录失败\n请重试");
            hideProgress();
        }
    };

    /**
     * Used for type 4, with the same retry toast on error as type 5.
     */
    private LoginManager.LoginCallback retryLoginCallback = new LoginManager.LoginCallback() {

        @Override
        public void onSuccess(final UserInfo user) {
            MineTabPresenter.this.onLoginSuccess();
        }

        @Override
        public void onError(int errCode, String errorMsg) {
            TipsToaster.getInstance().showPlain("登录失败\n请重试");
            hideProgress();
        }
    };

    /**
     * Shared by the verify-code request in sendVerifyCode and the type 6 phone login, so it
     * receives both the code result and the login result.
     */
    private PhoneLoginRequest.Callback phoneCodeCallback = new PhoneLoginRequest.Callback() {

        @Override
        public void onVerifyCodeResult(VerifyCodeResponse rsp) {
            // The response is handed to dataLoader before any check, so even a null response is
            // stored. Toasts need progressDialog's context and are skipped without it.
            dataLoader.setVerifyCodeResponse(rsp);
            if (rsp == null || progressDialog == null) {
                return;
            }
            Context context = progressDialog.getContext();

            LogUploader.info("LOGIN", "onGetVerifyCodeRersp ret = " + rsp.ret);
            // Each listed ret value gets its own tip; every value not listed here falls through to
            // the frequency tip.
            if (rsp.ret == 0) {
                showSuccessToast(context.
                        getString(R.string.login_phone_code_success_tips));
            } else if (rsp.ret == -1) {
                showToast(context.getString(R.string.login_phone_code_fail_tips));
            } else if (rsp.ret == -3) {
                showToast(context.getString(R.string.login_phone_day_freq_tips));
            } else if (rsp.ret == -4) {
                showToast(context.getString(R.string.login_phone_number_error));
            } else {
                showToast(context.getString(R.string.login_phone_freq_tips));
            }
        }

        @Override
        public void onPhoneLoginResult(PhoneLoginResponse rsp) {
            // Progress is hidden before the null checks, so it is dismissed even when no response
            // or fragment is available.
            hideProgress();
            if (rsp == null || view.getFragment() == null) {
                return;
            }
            Context context = view.getFragment().getActivity();

            LogUploader.info("LOGIN", "onLoginFail ret = " + rsp.ret);
            // ret -1 goes through the shared failure path as code 1. -2 and -3 share the frequency
            // text, -4 shows the expired-code text, and every other value shows the code-error
            // text.
            if (rsp.ret == -1) {
                MineTabPresenter.this.onLoginFailed(1);
            } else if (rsp.ret == -2 || rsp.ret == -3) {
                view.showErrorMsg(context.
                        getString(R.string.login_phone_freq_tips));
            } else if (rsp.ret == -4) {
                view.showErrorMsg(context.
                        getString(R.string.login_phone_code_expire));
            } else {
                view.showErrorMsg(context.
                        getString(R.string.login_phone_code_error));
            }
        }

        @Override
        public void onSuccess(final UserInfo user) {
            view.onPhoneLoginSuccess();
            MineTabPresenter.this.onLoginSuccess();
        }

        @Override
        public void onError(int errCode, String errorMsg) {
            MineTabPresenter.this.onLoginFailed(errCode);
        }
    };

    /**
     * Passes the result to whatever helper loginWithType last installed; when no helper is set,
     * the result is dropped.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        AbstractLoginHelper helper = LoginManager.getInstance().getHelper();
        if (helper != null) {
            helper.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showPhoneInput() {
        view.showInputView();
    }

    /**
     * Needs a network connection and a phone field whose text is exactly 13 characters. For
     * example, "123 4567 8901" passes and is sent as "12345678901", while the same 11 digits typed
     * without spaces fail with the format toast. The countdown starts only after a request is
     * made.
     */
    @Override
    public void sendVerifyCode(Activity activity) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlainDefault("当前无网络");
            return;
        }

        PhoneNumberEditText phoneNumberET = view.getPhoneNumberET();
        if (phoneNumberET != null
                && phoneNumberET.getText() != null
                && phoneNumberET.getText().length() == 13) {
            PhoneLoginRequest request = new PhoneLoginRequest();
            request.requestVerifyCode(phoneNumberET.getText().toString()
                    .replace(" ", ""), phoneCodeCallback);
            view.startTick();
        } else {
            showToast("手机号格式不正确");
        }
    }

    /**
     * Checks the network, then the view's own input check, hides the keyboard and runs the type 6
     * login path; either failed check stops it before any request.
     */
    @Override
    public void doPhoneLogin(Activity activity) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlainDefault("当前无网络");
            return;
        }
        if (!view.checkInput()) {
            return;
        }
        view.hideSoftInput();
        loginWithType(6, activity);
    }

    public void setConfigInt(int type, int value) {
        ConfigManager.getInstance().putInt(type, value);
    }

    public void setConfigValue(int type) {
        ConfigManager.getInstance().setValue(type);
    }

    @Override
    public MineTabBanner.View getView() {
        return view;
    }

    @Override
    public MineTabHeaderCellData getCellData() {
        return cellData;
    }

    @Override
    public void attachPresenter(MineTabHeaderMvp.MineTabPresenter headerPresenter) {
        this.headerPresenter = headerPresenter;
    }

    @Override
    public void setClickListener(MineTabBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    @Override
    public MineTabReporter getTracker() {
        return tracker;
    }

    @Override
    public void reportLinkClick(String title, String eventReadingAreaTag) {
        // Builds a click report for the given area, with the element made from the title and an
        // empty second value.
        AreaElementReport.create().setArea(eventReadingAreaTag).setElement(BossCommentParams.build(title, "")).send();
    }

    /**
     * Sends the phone-login click event with the action as its only property.
     */
    @Override
    public void reportLoginClick(Context context, String action) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("action", action);
        BossReporter.trackEventWithProps(context, "kb_my_tab_phone_login", properties);
    }

    private void handleRedDotRefresh(RefreshRedDotEvent refreshRedDotEvent) {
        updateRedDot(refreshRedDotEvent.mEventType);
        dataLoader.onRedDotRefreshed();
    }

    /**
     * Each red-dot type sets a fixed group of config keys. Types 0 and 2 share two keys and type 2
     * adds a third. Type 3 clears the game badge instead, and any other type does nothing.
     */
    private void updateRedDot(int type) {
        if (type == 0) {
            ConfigManager.getInstance().setValue(11);
            ConfigManager.getInstance().setValue(14);
        } else if (type == 1) {
            ConfigManager.getInstance().setValue(15);
        } else if (type == 2) {
            ConfigManager.getInstance().setValue(11);
            ConfigManager.getInstance().setValue(14);
            ConfigManager.getInstance().setValue(16);
        } else if (type == 3) {
            clearGameEntry();
        }
    }

    /**
     * A non-static inner event, posted by refreshAll and unregistered in cancelLoginProgress.
     */
    public class MineTabEvent extends BaseEvent {

    }

    @Override
    public void setCellListener(MineTabCells.CellListener listener) {
        cellListener = listener;
    }

    @Override
    public void setFocusListener(MineTabFocus.MineTabPresenter listener) {
        focusListener = listener;
    }

    /**
     * 将用户的福利开关同步到云端，只执行一次
     */
    private void syncWelfareSwitch() {
        // 判断是否要进行首次同步
        if (SharedPrefsHelper.getBoolean("welfare_switch_sync_first", true)) {
            SharedPrefsHelper.putBoolean("welfare_switch_sync_first", false);
            SettingSwitchParam settingSwitchParam = new SettingSwitchParam();
            settingSwitchParam.welfareSwitch = SharedPrefsHelper.getBoolean("welfare_switch_for_all", true) ? 1 : 0;
            // The settings are serialized with fastjson and submitted with a null callback, so the
            // response is not handled here.
            TaskExecutor.submit(NewsApiRequests.getInstance().buildSyncSettingsRequest(JSON.toJSONString(settingSwitchParam)), null);
        }
    }
}
