/*
 * A home tab fragment that passes nearly all of its work to a HomeManager created in init. init
 * must run before onCreateView because every later method uses that manager. onCreateView builds
 * the views and creates content or schedules a refresh at once only when the tab is visible or
 * home is active. Otherwise local broadcasts caught by the page-ready receiver create the content,
 * run deferred init and schedule the refresh later. Lifecycle, theme and selection calls go on to
 * the manager, which ignores most of them until content exists, and show and hide also report
 * channel exposure and visits.
 */
package com.tencent.reading.module.home.main;

import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.skin.SkinTipsDialogFragment;
import com.tencent.reading.startup.boot.PageReadyReceiver;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class HomeFragment extends MainFragment {

    /**
     * Created in init and used without a null check by most methods, so init has to come first.
     */
    private HomeManager homeMgr;
    private PageReadyReceiver pageReadyReceiver;
    /**
     * A one-shot flag: setIsFromChannelManage sets it, and it is cleared after the next
     * default-channel visit is reported as a click from the channel list.
     */
    private boolean fromChannelManage = false;

    @Override
    public void init(Context context, Intent intent, String passThroughData,
                     HomeMainHost host, ActivityListener listener) {
        super.init(context, intent, passThroughData, host, listener);
        this.homeMgr = new HomeManager(this.mStartIntent, host, listener, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.homeMgr.initViews();
        this.homeMgr.setNavigateController(getNavigateManager());
        this.homeMgr.setNavigationBar(getNavigationBar());

        // Content may also be created later by the first-sight broadcast.
        // HomeManager.createContent ignores a second call, so both paths can fire.
        if (this.mainInterface.isTabVisible()) {
            this.homeMgr.createContent();
        }
        if (this.mainInterface.isHomeActive()) {
            this.homeMgr.scheduleRefresh();
        }

        registerPageReadyReceiver();
        return this.homeMgr.getRootView();
    }

    private void registerPageReadyReceiver() {
        this.pageReadyReceiver = new PageReadyReceiver(new PageReadyReceiver.PageReadyListener() {
            @Override
            public void onFirstSightReady() {
                HomeFragment.this.homeMgr.createContent();
            }

            @Override
            public void onPageListReady() {
                HomeFragment.this.homeMgr.triggerDeferredInit();
            }

            @Override
            public void onPageReady(long timestamp) {
            }

            @Override
            public void onShowTipsWhenAll() {
                HomeFragment.this.homeMgr.scheduleRefresh();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_first_sight_ready");
        // While promoting, the page-list-ready action is not listened for, so that broadcast does
        // not start deferred init.
        if (!this.mainInterface.isPromoting()) {
            filter.addAction("action_page_list_ready");
        }
        // The show-tips refresh is awaited only when home was not active at creation. Otherwise
        // onCreateView has already scheduled it, so exactly one of the two paths requests the
        // refresh.
        if (!this.mainInterface.isHomeActive()) {
            filter.addAction("action_show_tips_when_all");
        }
        LocalBroadcastManager.getInstance(Application.getInstance())
                .registerReceiver(this.pageReadyReceiver, filter);
    }

    private void unregisterPageReadyReceiver() {
        if (this.pageReadyReceiver != null) {
            LocalBroadcastManager.getInstance(Application.getInstance())
                    .unregisterReceiver(this.pageReadyReceiver);
            // Cleared so that a second call does nothing.
            this.pageReadyReceiver = null;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        this.homeMgr.onResume();
        showSkinTips();
        // Exposure reporting follows the channel shown at the moment the tab becomes visible.
        ChannelExposureReporter.getInstance()
                .switchChannel(this.homeMgr.getCurrentChannelId());
        updateAndBoss(true, true, false);
    }

    public void setIsFromChannelManage() {
        this.fromChannelManage = true;
    }

    @Override
    public void bossChannelVisit(boolean isDefaultChannel) {
        // A visit to any channel other than the default leaves the flag set, so it still applies
        // to a later default-channel visit.
        if (this.fromChannelManage && isDefaultChannel) {
            ElementClickReport.create().withStatus(true)
                    .setRefArea("my_channel")
                    .setRefElement(BossCommentParams.buildParams(
                            PageTracker.getCurrentPage(), ""))
                    .send();
            this.fromChannelManage = false;
        } else {
            super.bossChannelVisit(isDefaultChannel);
        }
    }

    private void showSkinTips() {
        HomeContentManager contentMgr = this.homeMgr.getContentManager();
        // No tips are shown before the content exists, or while a current skin info is present.
        if (contentMgr == null ||
                SkinConfigManager.getInstance().getCurrentSkinInfo2() != null) {
            return;
        }
        final SkinInfo skinInfo = SkinConfigManager.getInstance().getSkinTipsInfo();
        if (skinInfo == null) {
            return;
        }
        // The tips image is fetched as a file and mapped to whether it exists on disk. The result
        // is handled on the main thread because it may show a dialog.
        ImageLoader2.getInstance().with(getContext())
                .load(Uri.parse(skinInfo.newTipsUrl))
                .getFileObservable()
                .map((Func1<File, Boolean>) file -> file != null && file.exists())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean exists) {
                        super.onNext(exists);
                        if (exists) {
                            SkinTipsDialogFragment.showTips(
                                    HomeFragment.this.mContext, skinInfo,
                                    new SkinTipsDialogFragment.SkinTipsListener() {
                                        @Override
                                        public void onComplete() {
                                            HomeFragment.this.homeMgr.reloadCurrentChannel();
                                        }
                                    });
                            // The tips key is recorded right after the dialog is shown, not when
                            // it completes.
                            SkinConfigManager.getInstance()
                                    .markSkinTips(skinInfo.getKey());
                        } else {
                            // With no usable file, the pending load for the same URL is cancelled
                            // and nothing is shown.
                            ImageLoader2.getInstance()
                                    .with(HomeFragment.this.getContext())
                                    .load(Uri.parse(skinInfo.newTipsUrl))
                                    .cancel2();
                        }
                    }
                });
    }

    @Override
    public void onHide(boolean byMenu) {
        super.onHide(byMenu);
        this.homeMgr.onPauseHome(byMenu);
        updateAndBoss(true, false, false);
    }

    @Override
    public void onSubPageShow() {
        super.onSubPageShow();
    }

    @Override
    public void onSubPageHide() {
        super.onSubPageHide();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.homeMgr.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart triggers the content's start handling and then its resume-complete handling, in
        // that order.
        this.homeMgr.onResumeComplete();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first. A first-sight broadcast arriving after the manager
        // dropped its content would otherwise make createContent build new content for a destroyed
        // fragment.
        unregisterPageReadyReceiver();
        this.homeMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.homeMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is refreshed only in portrait and only once the content exists.
        if (this.homeMgr != null && this.homeMgr.getContentManager() != null &&
                DeviceUtils.isPortrait(this.mContext)) {
            this.homeMgr.getContentManager().refreshLayout();
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        this.homeMgr.refreshAppearance();
    }

    @Override
    public void refresh(String reason) {
        // Every call of this overload passes tab_click, whatever reason it is given.
        this.homeMgr.loadChannelData("tab_click");
    }

    @Override
    public void refresh(String channelId, String reason) {
        // channelId is not passed on; only the reason reaches the manager.
        this.homeMgr.loadChannelData(reason);
    }

    @Override
    public String getActiveSubPageId() {
        return this.homeMgr.getCurrentChannelId();
    }

    @Override
    public void setActiveSubPageId(String subPageId) {
        this.homeMgr.selectChannel(subPageId);
    }

    @Override
    public int getActiveSubPageIndex() {
        // Before content exists, this is the index cached by the last selection, 0 by default.
        return this.homeMgr.getCurrentIndex();
    }

    @Override
    public void setActiveSubPageIndex(int index) {
        this.homeMgr.selectChannel(index);
    }

    @Override
    public int getTopMargin() {
        // The margin is the sum of the title bar height, the search box height and the header
        // offset; for example 48 + 40 + 8 gives 96 pixels. It stays 0 until content is created,
        // because the title bar is read through the content manager.
        int margin = 0;
        if (this.homeMgr.getContentManager() != null) {
            margin = this.homeMgr.getContentManager().getTitleBar().getHeight()
                    + ((SearchBox) this.homeMgr.getRootView()
                    .findViewById(R.id.home_search_box)).getHeight()
                    + this.homeMgr.getContentManager().getHeaderOffset();
        }
        return margin;
    }

    @Override
    public int getBottomMargin() {
        return NavigateManager.getInstance().getNavigatorHeight();
    }

    @Override
    public List<Channel> getChannelList() {
        // Before content exists, the channel list comes from the global channel store instead.
        if (this.homeMgr.getContentManager() != null) {
            return this.homeMgr.getContentManager().getChannelList();
        }
        return ChannelsDatasManager.getInstance().getChannels();
    }

    public void dismissTipsGuide() {
        this.homeMgr.dismissGuide();
    }

    public HomeManager getHomeMgr() {
        return this.homeMgr;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only while the current channel is still loading.
        if (this.homeMgr != null && this.homeMgr.getContentManager() != null
                && !this.homeMgr.isCurrentChannelReady()) {
            return true;
        }
        return super.onBackPressed();
    }

    public void blockRefreshChannel(String channelId) {
        // This only marks the channel for refresh in the content, and nothing happens before
        // content exists.
        this.homeMgr.onChannelSelectionChanged(channelId);
    }

    public boolean anyPopupShowing() {
        // Only the guide reported by the content counts, so this is false while there is no
        // content.
        return this.homeMgr != null && this.homeMgr.isGuideShowing();
    }

}
