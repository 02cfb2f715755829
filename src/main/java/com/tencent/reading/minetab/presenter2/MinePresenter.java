/*
 * Handles the actions behind the mine tab's normal entries, taking its view and adapter plus a
 * host that owns login state, badge clearing and click reporting. The constructor attaches itself
 * to the view, takes its Context from the adapter and starts two lifetimes tied to the host
 * fragment. The network listener lasts until DESTROY_VIEW, and the MineTabEvent subscription lasts
 * until DETACH. The open methods launch screens or web pages, reporting the click first, and
 * bindTabItem picks a badge or dot for each row from its name or cloud id.
 */
package com.tencent.reading.minetab.presenter2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.game.GameConfigMgr;
import com.tencent.reading.game.model.UpdateGameInfo;
import com.tencent.reading.minetab.adapter.MineTabAdapter;
import com.tencent.reading.minetab.contract.login.MineTabBannerDataPresenter;
import com.tencent.reading.minetab.contract.mine.MinePresenterContract;
import com.tencent.reading.minetab.contract.mine.MineTabView;
import com.tencent.reading.minetab.data.MineTabItem;
import com.tencent.reading.minetab.presenter.PresenterUtils;
import com.tencent.reading.minetab.view.NormalEntryViewHolder;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.ui.RadDetailActivity;
import com.tencent.reading.module.rad.ui.RadIntentBuilder;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.report.server.UserCenterReporter;
import com.tencent.reading.skin.SkinActivity;
import com.tencent.reading.ui.SettingActivity;
import com.tencent.reading.ui.SupportActivity;
import com.tencent.reading.utils.StringUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class MinePresenter implements MinePresenterContract, NetStatusReceiver.NetStatusListener {
    private Context context;
    private final MineTabBannerDataPresenter host;
    private MineTabAdapter itemModel;
    private MineTabView view;

    public MinePresenter(MineTabView view, MineTabAdapter adapter, MineTabBannerDataPresenter host) {
        this.view = view;
        this.host = host;
        this.view.setPresenter(this);
        this.itemModel = adapter;
        // Every open method null-checks this context before using it, except openSkin.
        this.context = this.itemModel.mContext;
        subscribeLoginEvents();
        // This registers with the global network receiver until the host fragment's view goes;
        // release() runs each time the row leaves the window, so it does not unregister.
        NetStatusReceiver.getInstance().register(this);
        // never() emits nothing and never completes on its own, so completion, and with it the
        // unregister in doOnCompleted, comes only from the DESTROY_VIEW binding.
        Observable.never().compose(this.host.getView().getFragment().bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        NetStatusReceiver.getInstance().unregister(MinePresenter.this);
                    }
                }).subscribe();
    }

    private void subscribeLoginEvents() {
        // The event's contents are not read; each event only triggers a report based on the view's
        // last clicked item.
        EventBus.getInstance().toObservable(MineTabPresenter.MineTabEvent.class).compose(this.host.getView().getFragment().bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Action1<MineTabPresenter.MineTabEvent>() {
            @Override
            public void call(MineTabPresenter.MineTabEvent mineTabEvent) {
                handleEvent(mineTabEvent);
            }

            // Reports the pending cloud-configured activity entry once the event arrives.
            public void handleEvent(MineTabPresenter.MineTabEvent mineTabEvent) {
                if (MinePresenter.this.view == null) {
                    return;
                }
                // The double negation means this runs only when the last clicked item is non-empty
                // and contains "activity". For example, "activity5" sends an area report under
                // my_other, while "activity1" goes to ReadReporter with that same string.
                if (!(StringUtils.isEmpty((CharSequence) MinePresenter.this.view.getLastClickedItem()) || !MinePresenter.this.view.getLastClickedItem().contains("activity"))) {
                    if (TextUtils.equals(MinePresenter.this.view.getLastClickedItem(), "activity5")) {
                        AreaElementReport.create().setArea("my_other").setElement(BossCommentParams.build("my_yingyongbao", "")).send();
                    } else {
                        ReadReporter.reportClick(MinePresenter.this.context, MinePresenter.this.view.getLastClickedItem());
                    }
                }
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void openSkin() {
        ReportHelper.reportSkinClick();
        // The host clears its skin selection before SkinActivity opens.
        this.host.clearSkinSelection();
        Intent intent = new Intent();
        intent.setClass(this.context, SkinActivity.class);
        this.context.startActivity(intent);
    }

    @Override
    public void openGames() {
        UserCenterReporter.reportGameClick();
        if (this.context != null) {
            this.host.clearGameEntry();
            String gameH5Url;
            // The game URL comes from the config stored under the current game key, and the fixed
            // URL is used when no config exists. The URL is wrapped in an Item and routed to the
            // custom web detail page with sharing turned off.
            UpdateGameInfo configData = GameConfigMgr.getGameInfo(GameConfigMgr.getGameConfigKey());
            if (configData != null) {
                gameH5Url = configData.getGameH5Url();
            } else {
                gameH5Url = "https://games.example/m/reading/hotgames.htm?ADTAG=kb.wd.yx";
            }
            Item item = new Item();
            item.setUrl(gameH5Url);
            Router.build(this.context, "/detail/web/item/custom").withParcelable("com.tencent.reading.detail", (Parcelable) item).withBoolean("is_share_support", false).navigate();
        }
    }

    @Override
    public void openSettings() {
        UserCenterReporter.reportSettingClick();
        if (this.context != null) {
            SettingActivity.startActivity(this.context, 0);
        }
    }

    @Override
    public void openSupport() {
        this.host.getTracker().onFeedbackClick();
        UserCenterReporter.reportFeedbackClick();
        // A missing context or a logged-out user gets the login dialog with source 47 in place of
        // SupportActivity.
        if (this.context == null || !this.host.isLoggedIn()) {
            this.host.openLoginDialog(47, this.context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this.context, SupportActivity.class);
        this.context.startActivity(intent);
    }

    @Override
    public void openLink(String url, String str, String eventReadingAreaTag) {
        if (this.context != null) {
            // The click is reported through the host before the URL is opened.
            this.host.reportLinkClick(str, eventReadingAreaTag);
            EnvelopeManager.getInstance().openUrl(this.context, url);
        }
    }

    @Override
    public void openRadDetail(String uriStr, String str) {
        if (!TextUtils.isEmpty(uriStr) && this.context != null) {
            Uri uri = Uri.parse(uriStr);
            if (uri != null) {
                Uri url = uri.buildUpon().appendQueryParameter("url", uri.getScheme() + "://" + uri.getAuthority() + uri.getPath()).build();
                Intent intent = new Intent(this.context, RadDetailActivity.class);
                Bundle buildExtras = RadIntentBuilder.createExtras(null, url, "");
                // The enter-from extra is added only when str is non-empty.
                if (!TextUtils.isEmpty(str)) {
                    buildExtras.putString("rad_detail_enter_from", str);
                }
                intent.putExtras(buildExtras);
                this.context.startActivity(intent);
            }
        }
    }

    @Override
    public void openWebDetail(String str, String str2) {
        if (this.context != null) {
            Item item = new Item();
            item.setUrl(str);
            // str becomes the Item's URL, and str2 is passed on as the newsdetail string extra.
            Router.build(this.context, "/detail/web/item/custom").withParcelable("com.tencent.reading.detail", (Parcelable) item).withString("com.tencent.reading.newsdetail", str2).navigate();
        }
    }

    @Override
    public void bindTabItem(int index, NormalEntryViewHolder holder) {
        View info = holder.infoView;
        View access = holder.accessView;
        View point = holder.pointView;
        // index must fall inside the adapter's item list. The four fixed names are matched first,
        // and the cloud type is checked only when none of them match.
        MineTabItem mineTabItem = this.itemModel.getItems().get(index);
        String str = mineTabItem.itemName;
        if ("主题切换".equals(str)) {
            ConfigManager.getInstance().showBadge(17, info);
        } else if ("游戏".equals(str)) {
            ConfigManager.getInstance().showBadge(18, info);
        } else if ("设置".equals(str)) {
            // The settings entry hides all three side views and puts its badge on
            // the content layout instead.
            info.setVisibility(View.GONE);
            access.setVisibility(View.GONE);
            point.setVisibility(View.GONE);
            ConfigManager.getInstance().showBadge(7, holder.contentLayout);
        } else if ("意见反馈".equals(str)) {
            ConfigManager.getInstance().showBadge(15, access);
            ConfigManager.getInstance().showDot(15, point);
        } else if ("activity".equals(mineTabItem.cloudType)) {
            if ("1".equals(mineTabItem.cloudId)) {
                ConfigManager.getInstance().showBadge(19, info);
                // Each of cloud ids "1" and "2" is marked clicked only when the item is not
                // clicked already, and any other cloud id gets no badge.
                if (!mineTabItem.isClicked()) {
                    PresenterUtils.markClicked("1");
                }
            } else if ("2".equals(mineTabItem.cloudId)) {
                ConfigManager.getInstance().showBadge(20, info);
                if (!mineTabItem.isClicked()) {
                    PresenterUtils.markClicked("2");
                }
            }
        }
    }

    @Override
    public void clearTabBadges() {
        // These are the badges that bindTabItem shows for the theme, games, feedback and both
        // activity rows; badge 7, which the settings row uses, is left untouched.
        ConfigManager.getInstance().clearBadge(17);
        ConfigManager.getInstance().clearBadge(18);
        ConfigManager.getInstance().clearBadge(15);
        ConfigManager.getInstance().clearBadge(19);
        ConfigManager.getInstance().clearBadge(20);
    }

    @Override
    public void onStatusChanged(int netType, int oldStatus, int netSubType, int netSubTypeValue) {
        // The view is told the network is available only when netType is NET_NONE and oldStatus is
        // NET_WIFI or NET_MOBILE.
        if (this.view != null && netType == NetStatusReceiver.NET_NONE && (oldStatus == NetStatusReceiver.NET_MOBILE || oldStatus == NetStatusReceiver.NET_WIFI)) {
            this.view.onNetworkAvailable();
        }
    }
}
