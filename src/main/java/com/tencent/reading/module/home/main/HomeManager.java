/*
 * Owns the home tab's view tree and stands in for the channel content until that content exists.
 * initViews builds the root view, the search box presenter, the title bar, the loading overlay and
 * the scroll helper. createContent later builds the HomeContentManager once and hides the overlay.
 * Channel selection is cached in currentIndex and currentChannelId so it survives until content is
 * created, after which the getters read from the content. Most other methods forward to the
 * content and do nothing while it is null, which is true both before createContent and after
 * onDestroy.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.HomeIntentHelper;
import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil.SearchBoxScrollHelper;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.readingplus.R;

import java.util.List;

public class HomeManager {

    /**
     * The cached selection is used as the starting channel when content is created, and the
     * getters return it while there is no content.
     */
    protected int currentIndex;
    protected String currentChannelId;
    /**
     * Read from the start intent and consumed once, after content is created.
     */
    protected boolean pendingTabClick;
    private Intent intent;
    private HomeContentManager contentManager;
    private RelativeLayout loadingLayout;
    private HomeView homeView;
    private Context context;
    private HomeMainHost host;
    private ActivityListener activityListener;
    private NavigateManager navigateManager;
    private NavigationBar navigationBar;
    private HomeFragment fragment;
    /**
     * Built lazily on first use and then kept for the life of this manager.
     */
    private SearchBoxScrollHelper scrollHelper = null;
    private HomeSearchBoxPresenter searchBoxPresenter;
    private HomeTitleBarController titleBarController;

    public HomeManager(Intent intent, HomeMainHost host, ActivityListener activityListener, HomeFragment fragment) {
        this.intent = intent;
        this.host = host;
        this.activityListener = activityListener;
        // The context comes from the host, so host must not be null.
        this.context = host.getContext();
        this.pendingTabClick = HomeIntentHelper.shouldClickTab(intent);
        this.fragment = fragment;
    }

    public void setNavigateController(NavigateManager navigateManager) {
        this.navigateManager = navigateManager;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    public int getCurrentIndex() {
        if (this.contentManager != null) {
            return this.contentManager.getCurrentChannelIndex();
        }
        return this.currentIndex;
    }

    public String getCurrentChannelId() {
        if (this.contentManager != null) {
            return this.contentManager.getCurrentChannelId();
        }
        return this.currentChannelId;
    }

    public void selectChannel(final String channelId, boolean isRetry) {
        // While the content still has pending channel changes, select again on the next frame
        if (isRetry) {
            if (this.contentManager != null && this.contentManager.isChannelListChanged()) {
                if (this.homeView != null) {
                    this.homeView.post(new Runnable() {
                        @Override
                        public void run() {
                            HomeManager.this.selectChannel(channelId, false);
                        }
                    });
                    return;
                }
            }
        }
        // The lookup goes through List.indexOf with a Channel that carries only the server id, so
        // whether it matches depends on Channel.equals.
        Channel channel = new Channel();
        channel.setServerId(channelId);
        List<Channel> channels = ChannelsDatasManager.getInstance().getChannels();
        int index = channels.indexOf(channel);
        int size = channels.size();
        // An unknown id leaves the cached selection unchanged, and the content is still told to
        // select that earlier index. With ids A, B, C and current index 1, selecting Z keeps B.
        if (index >= 0 && index < size) {
            this.currentIndex = index;
            this.currentChannelId = channelId;
        }
        if (this.contentManager != null) {
            this.contentManager.selectChannel(this.currentIndex);
        }
    }

    public void selectChannel(String channelId) {
        selectChannel(channelId, false);
    }

    public void selectChannel(int selectedIndex) {
        List<Channel> channels = ChannelsDatasManager.getInstance().getChannels();
        // Out-of-range indexes are ignored entirely, unlike the id overload, which still
        // re-selects the current index on the content.
        if (selectedIndex >= 0 && selectedIndex < channels.size()) {
            this.currentIndex = selectedIndex;
            this.currentChannelId = channels.get(selectedIndex).getServerId();
            if (this.contentManager != null) {
                this.contentManager.selectChannel(this.currentIndex);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.contentManager != null) {
            this.contentManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void initViews() {
        this.homeView = new HomeView(this.context);
        this.homeView.initView(this.context);
        this.searchBoxPresenter = new HomeSearchBoxPresenter(this.context, this);
        this.searchBoxPresenter.init();
        this.titleBarController = new HomeTitleBarController(this.context, this);
        this.titleBarController.init();
        // The title bar starts from the cached index, which createContent also uses, so both begin
        // on the same channel.
        this.titleBarController.setActiveChannel(this.currentIndex);
        // This must follow the title bar setup, because the loading layout is positioned by the
        // title bar's id.
        initLoadingView();
        // The scroll helper is built from the search box, the title bar and the header background,
        // so those must already exist. The pager it gets is the content's pager, or null if
        // content has not been created yet.
        setupScrollHelper();
        updateHomeState();
    }

    private void initLoadingView() {
        StartupGuard.getInstance().isRestarted();
        this.loadingLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.loading_layout_only_icon, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(3, this.titleBarController.getTitleBar().getId());
        this.homeView.addView(this.loadingLayout, params);
        updateLoadingVisibility(3);
        StartupGuard.getInstance().isRestarted();
    }

    public void createContent() {
        // Content is made only once. A second call only logs, and only when debug is on, then
        // returns.
        if (this.contentManager != null) {
            reportDebug("重复创建HomeContentMgr");
            return;
        }
        this.contentManager = new HomeContentManager(this.intent, this.host, this, this.searchBoxPresenter, this.titleBarController, this.activityListener);
        this.contentManager.selectChannel(this.currentIndex);
        this.contentManager.setNavigateController(this.navigateManager);
        this.contentManager.setNavigationBar(this.navigationBar);
        // checkPendingTabClick needs contentManager to be assigned, which is why it comes after
        // the assignment.
        checkPendingTabClick();
        // Any value other than 3 hides the overlay, so 0 removes the loading icon here.
        updateLoadingVisibility(0);
        // Made at first sight, after the page was shown: the content takes the resume it missed,
        // which shows the new-channel guide.
        if (this.fragment.isShow()) {
            this.contentManager.onResumeHome();
        }
    }

    protected void reportDebug(String log) {
        // Logged only in debug mode with a non-empty message. The new Exception carries the
        // caller's stack trace.
        if (DisplayUtils.isDebug() && !StringUtils.isEmpty((CharSequence) log)) {
            LogUploader.warn(log, "", new Exception(log));
        }
    }

    private void updateLoadingVisibility(int visibility) {
        if (this.loadingLayout == null) {
            return;
        }
        if (3 == visibility) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    public RelativeLayout getRootView() {
        return this.homeView;
    }

    public HomeContentManager getContentManager() {
        return this.contentManager;
    }

    public void loadChannelData(final String refreshReason) {
        if (this.contentManager != null) {
            // The load is posted to the UI thread, and the content is checked again inside because
            // onDestroy can set it to null before the task runs. A call made before content exists
            // is dropped, not queued.
            Application.getInstance().runOnUIThread(new Runnable() {
                public void run() {
                    if (HomeManager.this.contentManager != null) {
                        HomeManager.this.contentManager.loadChannelData(refreshReason);
                    }
                }
            });
        }
    }

    public void checkPendingTabClick() {
        if (this.contentManager != null && this.pendingTabClick) {
            // Cleared before loading so the intent's tab click is acted on at most once.
            this.pendingTabClick = false;
            loadChannelData("tab_click");
        }
    }

    public void onResume() {
        if (this.contentManager != null) {
            this.contentManager.onResumeHome();
        }
    }

    public void onPauseHome(boolean onBottomBarClicked) {
        if (this.contentManager != null) {
            this.contentManager.onPauseHome(onBottomBarClicked);
        }
    }

    public void onStop() {
        if (this.contentManager != null) {
            this.contentManager.onStopHome();
        }
    }

    public void scheduleRefresh() {
        if (this.contentManager != null) {
            this.contentManager.scheduleRefresh();
        }
    }

    public void triggerDeferredInit() {
        if (this.contentManager != null) {
            this.contentManager.triggerDeferredInit();
        }
    }

    public void onDestroy() {
        if (this.contentManager != null) {
            this.contentManager.onDestroyHome();
            // Once the content is dropped, every forwarding method becomes a no-op.
            this.contentManager = null;
        }
    }

    public void refreshAppearance() {
        if (this.contentManager != null) {
            this.contentManager.refreshAppearance();
        }
    }

    public void reloadCurrentChannel() {
        if (this.contentManager != null) {
            this.contentManager.reloadCurrentChannel();
        }
    }

    public void dismissGuide() {
        if (this.contentManager != null) {
            this.contentManager.dismissChangeCityGuide();
        }
    }

    public void onResumeComplete() {
        if (this.contentManager != null) {
            this.contentManager.onStartHome();
            this.contentManager.onResumeComplete();
        }
    }

    public HomeFragment getFragment() {
        return this.fragment;
    }

    public void onChannelSelectionChanged(String channelId) {
        if (this.contentManager != null) {
            this.contentManager.markChannelRefresh(channelId);
        }
    }

    public boolean isCurrentChannelReady() {
        // Ready means the content exists and is not loading. With no content this is false, and
        // HomeFragment's back handling then falls through to its parent.
        return this.contentManager != null && !this.contentManager.isContentLoading();
    }

    public boolean isGuideShowing() {
        return this.contentManager != null && this.contentManager.isGuideShowing();
    }

    public ImageView getHeaderBg() {
        if (this.homeView != null) {
            return this.homeView.headerBg;
        }
        return null;
    }

    private SearchBoxScrollHelper createScrollHelper() {
        SearchBox searchBox = this.searchBoxPresenter.getSearchBox();
        // The pager argument is null when content has not been created yet, and the tab type
        // passed is fixed.
        return SearchBoxHelperUtil.createScrollHelper(this.context, searchBox, this.contentManager != null ? this.contentManager.mContentPager : null, this.titleBarController.getTitleBar(), getHeaderBg(), this.titleBarController.border, "kuaibao");
    }

    public SearchBoxScrollHelper getScrollHelper() {
        // Creating content later does not rebuild the cached helper.
        if (this.scrollHelper == null) {
            this.scrollHelper = createScrollHelper();
        }
        return this.scrollHelper;
    }

    public void setupScrollHelper() {
        // The search box collapses at once only when collapse-on-start is enabled. Otherwise its
        // state is left to updateHomeState.
        if (SearchBoxHelperUtil.isCollapseOnStartEnabled()) {
            getScrollHelper().collapseImmediately();
        }
    }

    /** Brings the search box's collapsed or expanded state in line with the current page. */
    public void updateHomeState() {
        getScrollHelper().updateSearchBoxState();
    }
}
