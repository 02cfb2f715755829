/*
 * Base for every tab page the switcher hosts, extending PageFragment with the host reference,
 * navigation objects and visit reporting. setBundle takes referral parameters that
 * bossChannelVisit sends once and then clears. onShow and onHide post show and hide events. Before
 * PageFragment updates mShow, they save the previous visibility in mLastIsShow, which
 * updateAndBoss uses to skip reports when visibility has not changed. The remaining methods are
 * defaults for subclasses to override.
 */
package com.tencent.reading.module.home.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.odk.OdkListener;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.guide.dialog.backapp.BackAppGuideLauncher;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.module.home.main.HomeMainHost;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.privacy.PersonalPrivacyController;
import com.tencent.reading.rapidview.event.RapidViewHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoEvent;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.yuedu.TabPromoteManager;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;
import java.util.Map;

public abstract class MainFragment extends PageFragment implements BossParamsRegistry.BossParamsListener {
    protected Map<String, String> boss_extra_map;
    protected String boss_ref_area;
    protected ElementInfoWrapper boss_ref_element;
    protected NavigateManager mNavigateManager;
    protected NavigationBar mNavigationBar;
    protected HomeMainHost mainInterface;
    /**
     * Value of mShow just before the most recent onShow or onHide, not the current visibility.
     */
    protected boolean mLastIsShow = false;

    @Override
    protected void getIntentData(Intent intent) {
    }

    /**
     * The host is stored before PageFragment.init, which calls getIntentData, so subclass
     * overrides of getIntentData can already use mainInterface.
     */
    public void init(Context context, Intent intent, String str, HomeMainHost homeMainHost, ActivityListener activityListener) {
        this.mainInterface = homeMainHost;
        super.init(context, intent, str, activityListener);
    }

    public void setBundle(Bundle bundle) {
        // A null bundle keeps any referral values already stored.
        if (bundle == null) {
            return;
        }
        // Defaults to an empty string, so any non-null bundle leaves boss_ref_area non-null and
        // the next visible bossChannelVisit takes the referral branch even without referral data.
        this.boss_ref_area = bundle.getString("boss_ref_area", "");
        this.boss_ref_element = (ElementInfoWrapper) bundle.getParcelable("boss_ref_element");
        this.boss_extra_map = (Map) bundle.getSerializable("boss_extras");
    }

    @Override
    public void onShow() {
        // Captured before super.onShow sets mShow. For example, a hidden page has mShow false, so
        // mLastIsShow becomes false and a following updateAndBoss(true, true, ...) is not skipped.
        this.mLastIsShow = this.mShow;
        super.onShow();
        EventBus.getInstance().post(new VideoEvent(0));
        EventBus.getInstance().post(RapidViewHelper.createShowEvent(this.mPageId));
        TabPromoteManager.checkLocalPopup(this.mainInterface, this.mPageId);
        BackAppGuideLauncher.show(this, WelfareType.createInactive());
    }

    @Override
    public void onHide(boolean z) {
        this.mLastIsShow = this.mShow;
        super.onHide(z);
        EventBus.getInstance().post(RapidViewHelper.createHideEvent(this.mPageId));
    }

    public void setNavigateManager(NavigateManager navigateManager) {
        this.mNavigateManager = navigateManager;
    }

    public NavigateManager getNavigateManager() {
        return this.mNavigateManager;
    }

    public NavigationBar getNavigationBar() {
        return this.mNavigationBar;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        this.mNavigationBar = navigationBar;
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns the global player's video view only when the context hosts video playback and its
     * manager has a view; otherwise returns null.
     */
    protected ScrollVideoHolderView getScrollHolderView() {
        Context context = this.mContext;
        if (context instanceof VideoPlayHost) {
            GlobalVideoPlayManager globalVideoPlayMgr = ((VideoPlayHost) context).getGlobalVideoPlayMgr();
            if (globalVideoPlayMgr != null && globalVideoPlayMgr.getVideoView() != null) {
                return globalVideoPlayMgr.getVideoView();
            }
        }
        return null;
    }

    public boolean isDarkVideoShow() {
        return false;
    }

    public List<Channel> getChannelList() {
        return null;
    }

    public int getTopMargin() {
        return 0;
    }

    public int getBottomMargin() {
        return 0;
    }

    public void bossChannelVisit(boolean z) {
        // No report is sent when there is no report page id or when dark mode is supported.
        if (TextUtils.isEmpty(getBossPageId()) || ScrollVideoLayoutUtil.isDarkModeSupported(this.mContext)) {
            return;
        }
        if (canBossRefParams() && z && (this.boss_ref_area != null || this.boss_ref_element != null || this.boss_extra_map != null)) {
            // Referral parameters are reported once, then cleared
            ElementClickReport.create().withStatus(true).setRefArea(this.boss_ref_area).setRefElement(this.boss_ref_element).withParams(this.boss_extra_map).send();
            this.boss_ref_area = null;
            this.boss_ref_element = null;
            this.boss_extra_map = null;
            return;
        }
        // Reached when not visible, when canBossRefParams is false, or when no referral values are
        // stored; the referral fields stay as they are.
        ElementClickReport.create().withStatus(z).send();
    }

    protected String getBossSubPageId() {
        return getActiveSubPageId();
    }

    public void updateAndBoss(boolean z, boolean z2, boolean z3) {
        if (ScrollVideoLayoutUtil.isDarkModeSupported(this.mContext)) {
            return;
        }
        // When requested, skip if the visibility has not changed since the last show/hide
        if (z && ((z2 && this.mLastIsShow) || (!z2 && !this.mLastIsShow))) {
            // For example, z true, z2 true and mLastIsShow true returns here, while z2 true with
            // mLastIsShow false continues; with z false this check never returns.
            return;
        }
        if (z2) {
            PageTracker.setCurrentPage(getBossSubPageId());
            BossParamsRegistry.getInstance().register(this);
            // The current report page and the parameter registration are set before the privacy
            // dialogs, and both use the id from getBossSubPageId.
            PersonalPrivacyController.Companion.getInstance().showPrivacyDialogs(getActivity(), getBossSubPageId());
        } else {
            // Hiding flushes pending report events; the listener does nothing on completion.
            BossReporter.commitAllEvents(new OdkListener() {
                @Override
                public void onReport() {
                }
            });
        }
        // A show with z3 is reported with the channel bar as referral area and the previous page
        // as element, so stored referral parameters are neither sent nor cleared.
        if (z3 && z2) {
            ElementClickReport.create().withStatus(true).setRefArea("channel_bar").setRefElement(BossCommentParams.createRefElement(PageTracker.previousPage, "")).send();
        } else {
            bossChannelVisit(z2);
        }
    }

    /**
     * The sub-page accessors below are no-op defaults; a null here lets
     * FragmentSwitcher.getActiveSubPageId2 fall back to its stored sub-page id.
     */
    public String getActiveSubPageId() {
        return null;
    }

    public void setActiveSubPageId(String str) {
    }

    public int getActiveSubPageIndex() {
        return 0;
    }

    public void setActiveSubPageIndex(int i) {
    }

    @Override
    public String getBossPageId() {
        return "14";
    }

    /**
     * A subclass returning false makes bossChannelVisit always send a plain status report.
     */
    protected boolean canBossRefParams() {
        return true;
    }
}
