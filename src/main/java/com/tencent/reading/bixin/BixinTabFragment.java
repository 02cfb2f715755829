/*
 * Hosts a tab of channel pages: a ViewPager of fragments paired with a channel bar, with the
 * channel list, page fragments and default channel all read from the ConfigStorage singleton. A
 * requested channel id waits in pendingChannelId until onCreateView or the next onShow applies it,
 * moving the pager and the bar and then clearing it. Bar clicks and swipes both end in one
 * OnPageChangeListener, which tells the outgoing and incoming TabPage, calls updateAndBoss around
 * the index change, updates the status bar and stores the new current channel id. RxBus events can
 * lay a category fragment over the pager; while it exists it takes over as the current fragment
 * for refresh, visibility and back handling. Showing and hiding the tab send exposure and
 * stay-time reports.
 */
package com.tencent.reading.bixin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.bixin.report.BixinReporter;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.mediacenter.page.TabPage;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.module.home.main.Navigate.NavBarTipsEvent;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.subscription.event.CategoryEvent;
import com.tencent.reading.subscription.event.CategoryRefreshEvent;
import com.tencent.reading.subscription.event.RefreshEvent;
import com.tencent.reading.subscription.fragment.DiscoverView;
import com.tencent.reading.subscription.fragment.RankListCategoryFragment;
import com.tencent.reading.subscription.fragment.SubscriptionPagerAdapter;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils.ImmersiveActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.RxBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;

public class BixinTabFragment extends MainFragment {

    /**
     * Tag of the overlay fragment in the child FragmentManager; onCategoryRefresh looks it up
     * before adding, so at most one overlay is added at a time.
     */
    public static final String TALENT_LIST_CATEGORY_FRAMENT_TAG = "talent_list_category_frament_tag";

    /**
     * Index the fragment treats as selected; onPageSelected compares the new position against it
     * before updating it, so during a switch it still holds the old page.
     */
    private int currentTabIndex;
    private ViewGroup rootView;

    private ViewPager contentViewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private SubscriptionPagerAdapter pagerAdapter;

    private BixinTabChannelBar channelBar;
    /**
     * Set by a bar click and cleared by the compareAndSet in onPageSelected, so only the switch
     * caused by that click passes true to updateAndBoss.
     */
    private AtomicBoolean fromChannelClick = new AtomicBoolean(false);
    /**
     * Time of the last accepted refresh(String); it starts at 0, so the first call always passes
     * the 600 ms check.
     */
    private long lastRefreshTime;
    private RelativeLayout heightAdapter;
    /**
     * Channel to jump to, with empty meaning none; setActiveSubPageId fills it and
     * applyCurrentChannel consumes it.
     */
    private String pendingChannelId = "";

    public static BixinTabFragment newInstance() {
        return new BixinTabFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bixin_tab, container, false);
        heightAdapter = rootView.findViewById(R.id.height_adapter);
        channelBar = rootView.findViewById(R.id.tablayout);
        channelBar.channelType = "heart";
        contentViewPager = rootView.findViewById(R.id.content_vp);

        contentViewPager.setOffscreenPageLimit(3);

        ArrayList<String> ids = new ArrayList<>();
        channelBar.setChannelList(ConfigStorage.getInstance().getChannels(),
                ConfigStorage.getInstance().getChannelTypes());
        channelBar.initialize();
        ArrayList<Fragment> fragments = ConfigStorage.getInstance().getFragments();
        pagerAdapter = new SubscriptionPagerAdapter(getChildFragmentManager(), fragments, ids);
        contentViewPager.setAdapter(pagerAdapter);
        // A channel requested through setActiveSubPageId before the view exists wins; otherwise
        // the default channel from ConfigStorage is used.
        pendingChannelId = TextUtils.isEmpty(pendingChannelId)
                ? ConfigStorage.getInstance().getDefaultChannelId() : pendingChannelId;
        ConfigStorage.getInstance().setCurrentChannelId(pendingChannelId);
        // Runs before bindChannelBarListener installs the page listener, so this first jump
        // triggers none of the tab-switch bookkeeping.
        applyCurrentChannel();
        adjustImmersiveLayout();
        subscribeEvents();
        bindChannelBarListener();
        return rootView;
    }

    /**
     * Resolves the pending id to an index, moves the pager without animation, highlights and
     * scrolls the bar, then clears the pending id so onShow does not apply it again. Because
     * currentTabIndex is updated before setCurrentItem, a listener that is already installed sees
     * the target as the current page and takes its reselect branch.
     */
    private void applyCurrentChannel() {
        currentTabIndex = ConfigStorage.getInstance().indexOfChannel(pendingChannelId);
        if (contentViewPager != null) {
            contentViewPager.setCurrentItem(currentTabIndex, false);
        }
        if (channelBar != null) {
            channelBar.setActive(currentTabIndex);
            channelBar.scrollToItem(currentTabIndex);
        }
        pendingChannelId = "";
    }

    /**
     * The click handler reads pageChangeListener, which bindPageChangeListener assigns at the end
     * of this method, before any click can arrive.
     */
    private void bindChannelBarListener() {
        channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onChannelSelected(int index) {
                fromChannelClick.set(true);
                // setCurrentItem fires the listener only when the pager moves, and then runs the
                // tab-switch bookkeeping while fromChannelClick is still true; the compareAndSet
                // there clears it, so a later swipe reports false. The listener is called by hand
                // only for the page already shown, so no page is selected twice.
                if (contentViewPager.getCurrentItem() == index) {
                    pageChangeListener.onPageSelected(index);
                }
                contentViewPager.setCurrentItem(index, false);
            }

            @Override
            public void onSelectedClick() {
            }
        });

        bindPageChangeListener();
    }

    /**
     * Returns the adapter's page at the position only when it implements TabPage; it returns null
     * before the adapter exists or for other page types, so every caller checks for null.
     */
    private TabPage getPageFragment(int position) {
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof TabPage) {
            return (TabPage) fragment;
        } else {
            return null;
        }

    }

    @Override
    public void refresh(String mTabId, String refreshMethod) {
        // The overlay, when present, counts as the current fragment, and only a BixinVideoFragment
        // that is also a DiscoverView and reports a hot channel is refreshed, with the caller's
        // method; every other case does nothing.
        Fragment curPagerFragment = getCurrentFragment();
        if (null != curPagerFragment && curPagerFragment instanceof DiscoverView) {
            DiscoverView discoverView = (DiscoverView) curPagerFragment;
            if (curPagerFragment instanceof BixinVideoFragment) {
                boolean isHotChannel = ((BixinVideoFragment) curPagerFragment).isHotChannel();
                if (isHotChannel) {
                    discoverView.onManualRefresh(refreshMethod);
                }
            }
        }

    }

    private void bindPageChangeListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 点击的是当前tab时，触发重新选中
                if (currentTabIndex == position) {
                    TabPage fragment = getPageFragment(position);
                    if (fragment != null) {
                        fragment.onPageSelected();
                    }
                } else {
                    // Order matters: the first updateAndBoss runs while currentTabIndex still
                    // names the old page, the index changes, and the second runs for the new page,
                    // because getActiveSubPageId and getCurrentFragment both read currentTabIndex.
                    TabPage unSelectedFragment = getPageFragment(currentTabIndex);
                    if (unSelectedFragment != null) {
                        unSelectedFragment.onPageUnSelected();
                    }
                    TabPage selectedFragment = getPageFragment(position);
                    if (selectedFragment != null) {
                        selectedFragment.onPageSelected();
                    }
                    updateAndBoss(false, false, false);
                    currentTabIndex = position;
                    updateAndBoss(false, true, fromChannelClick.compareAndSet(true, false));
                    // Both calls come after the index update, since each depends on
                    // getActiveSubPageId for the newly selected page.
                    setStatusBar();
                    ConfigStorage.getInstance().setCurrentChannelId(getActiveSubPageId());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes scroll progress to the bar so its indicator follows the swipe.
                channelBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                channelBar.onPageChanged(state, currentTabIndex);
            }
        };
        contentViewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onShow() {
        // Exposure is reported and the stay timer started before any pending channel is applied,
        // then the page that ends up current gets its visibility hint and onPageShow.
        super.onShow();
        reportExposure();
        KkVideoManager.clearPlaying("");
        markShowTime();
        // A setActiveSubPageId call made while the tab was hidden takes effect here.
        if (!TextUtils.isEmpty(pendingChannelId)) {
            applyCurrentChannel();
        }
        channelBar.setActive(currentTabIndex);
        Fragment currentFragment = getCurrentFragment();
        if (null != currentFragment) {
            currentFragment.setUserVisibleHint(true);
        }
        TabPage selectedFragment = getPageFragment(currentTabIndex);
        if (selectedFragment != null) {
            selectedFragment.onPageShow();
        }
        // Posts a NavBarTipsEvent for the "heart" tab with fixed arguments.
        RxBus.getInstance().post(new NavBarTipsEvent("heart", 0, 1988));
        updateAndBoss(true, true, false);
    }

    @Override
    public void onHide(boolean isLastPage) {
        super.onHide(isLastPage);
        // Stay time is reported first; reportStayTime resets the start time, so a second onHide
        // without an onShow sends nothing.
        reportStayTime();
        Fragment currentFragment = getCurrentFragment();
        if (null != currentFragment) {
            currentFragment.setUserVisibleHint(false);
        }
        TabPage unSelectedFragment = getPageFragment(currentTabIndex);
        if (unSelectedFragment != null) {
            unSelectedFragment.onPageHide();
        }
        updateAndBoss(true, false, false);
    }


    @Override
    public void refresh(String method) {
        // 防止太快了连续刷新
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime >= 600) {
            lastRefreshTime = now;
        } else {
            return;
        }
        Fragment curPagerFragment = getCurrentFragment();
        if (null != curPagerFragment && curPagerFragment instanceof DiscoverView) {
            DiscoverView discoverView = (DiscoverView) curPagerFragment;
            discoverView.onManualRefresh("tab_click");
        }
    }

    @Override
    public String getActiveSubPageId() {
        ArrayList<Channel> channels = ConfigStorage.getInstance().getChannels();
        // Returns null when the index is outside the channel list, for example when the list is
        // empty.
        if (CollectionUtils.isValidIndex(channels, currentTabIndex)) {
            return channels.get((currentTabIndex)).getServerId();
        } else {
            return null;
        }
    }

    @Override
    public int getActiveSubPageIndex() {
        return 0;
    }

    @Override
    public void setActiveSubPageIndex(int i) {

    }

    @Override
    public void setActiveSubPageId(String mid) {
        LogUploader.info("douyin", "setActiveSubPageId: is wroking: " + mid);
        // Ids that ConfigStorage rejects leave the earlier pending value in place; an accepted id
        // is applied later by onCreateView or onShow, not here.
        if (ConfigStorage.getInstance().isValidChannelId(mid)) {
            pendingChannelId = mid;
        }
    }

    private void subscribeEvents() {
        // Each of the three subscriptions is bound until the fragment's DETACH event through
        // rxlifecycle, after which it stops receiving events.
        RxBus.getInstance().ofType(CategoryRefreshEvent.class)
                .compose(this.bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onCategoryRefresh((CategoryRefreshEvent) o);
                    }

                    // Adds a RankListCategoryFragment for the event's category into top_layer_fl,
                    // hiding the pager page's visibility hint first; while an overlay exists
                    // further events are ignored. commitAllowingStateLoss lets the add go through
                    // even after state has been saved.
                    public void onCategoryRefresh(CategoryRefreshEvent event) {
                        FragmentManager fm = getChildFragmentManager();
                        Fragment fragment = fm.findFragmentByTag(TALENT_LIST_CATEGORY_FRAMENT_TAG);
                        if (null == fragment) {
                            Fragment currentFragment = pagerAdapter.getFragment(currentTabIndex);
                            if (null != currentFragment) {
                                currentFragment.setUserVisibleHint(false);
                            }
                            FragmentTransaction transaction = fm.beginTransaction();
                            Fragment categoryFrame = RankListCategoryFragment.newInstance(event.category, 1);
                            transaction.add(R.id.top_layer_fl, categoryFrame, TALENT_LIST_CATEGORY_FRAMENT_TAG);
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });

        RxBus.getInstance().ofType(CategoryEvent.class)
                .compose(this.bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // 移除上层fragment
                        onCategoryEvent((CategoryEvent) o);
                    }

                    public void onCategoryEvent(CategoryEvent event) {
                        // CategoryEvent and RefreshEvent both end in removeTopLayerFragment.
                        onSubscriptionRefresh();
                    }
                });

        RxBus.getInstance().ofType(RefreshEvent.class)
                .compose(this.bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // 移除上层fragment
                        onRefreshEvent((RefreshEvent) o);
                    }

                    public void onRefreshEvent(RefreshEvent event) {
                        removeTopLayerFragment();
                    }
                });

    }

    private void onSubscriptionRefresh() {
        removeTopLayerFragment();
    }

    /**
     * 返回上一页时移除非首页的fragment 返回是否移除了上层的fragment
     */
    public boolean removeTopLayerFragment() {
        // A transaction is begun on every call but committed only when the overlay exists; after
        // removing it, the pager page underneath gets its visibility hint back. Returns whether an
        // overlay was removed.
        boolean popFragment = false;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment categoryFragment = fm.findFragmentByTag(TALENT_LIST_CATEGORY_FRAMENT_TAG);
        if (null != categoryFragment) {
            popFragment = true;
            categoryFragment.setUserVisibleHint(false);
            transaction.remove(categoryFragment);
        }
        if (popFragment) {
            transaction.commitAllowingStateLoss();
            Fragment currentFragment = pagerAdapter.getFragment(currentTabIndex);
            if (null != currentFragment) {
                currentFragment.setUserVisibleHint(true);
            }
        }
        return popFragment;
    }


    /**
     * 点击返回按钮
     */
    @Override
    public boolean onBackPressed() {
        // 优先移除上层fragment
        if (removeTopLayerFragment()) {
            return true;
        }
        TabPage selectedFragment = getPageFragment(currentTabIndex);
        if (selectedFragment != null && selectedFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }


    private Fragment getCurrentFragment() {
        // The overlay takes precedence over the pager page, so refresh, the visibility hints in
        // onShow and onHide, canBossRefParams and setStatusBar all act on the overlay while it
        // exists.
        Fragment topFragment = getChildFragmentManager().findFragmentByTag(TALENT_LIST_CATEGORY_FRAMENT_TAG);
        if (null == topFragment) {
            return pagerAdapter.getFragment(currentTabIndex);
        } else {
            return topFragment;
        }
    }

    @Override
    public List<Channel> getChannelList() {
        return ConfigStorage.getInstance().getChannels();
    }


    /**
     * Start of the current visit in milliseconds; 0 means no visit is being timed.
     */
    private long stayStartTime;

    private void markShowTime() {
        stayStartTime = System.currentTimeMillis();
    }

    private void reportStayTime() {
        if (stayStartTime == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Whole seconds, truncated. Example: shown at 10000 ms and hidden at 12500 ms reports 2;
        // hidden at 10800 ms gives 0 and nothing is sent.
        long timespan = (currentTime - stayStartTime) / 1000;
        stayStartTime = 0;
        if (timespan == 0) {
            return;
        }
        BixinReporter.create(mContext)
                .event("boss_sv_page_staytime")
                .setDuration((int) timespan)
                .build()
                .send();
    }

    private void reportExposure() {
        // No exposure is sent when DisplayUtils.shouldSkipExposure returns true.
        if (DisplayUtils.shouldSkipExposure()) {
            return;
        }
        BixinReporter.create(mContext)
                .event("boss_sv_page_exposure")
                .build()
                .send();
    }

    private void adjustImmersiveLayout() {
        // Only an ImmersiveActivity with immersive mode on is adjusted: the spacer gets the status
        // bar height and the same amount is added to its parent's height, for example a 44 px
        // parent with a 24 px status bar becomes 68 px. It runs once per onCreateView on a freshly
        // inflated view, so the addition does not accumulate.
        if (mContext instanceof ImmersiveActivity && ((ImmersiveActivity) mContext).isImmersiveEnabled()) {
            ViewGroup.LayoutParams topLayoutParams = heightAdapter.getLayoutParams();
            topLayoutParams.height = ImmersiveUtils.statusBarHeight;
            heightAdapter.setLayoutParams(topLayoutParams);
            heightAdapter.requestLayout();

            // 父布局高度同样加上状态栏高度
            if (heightAdapter.getParent() != null && heightAdapter.getParent() instanceof ViewGroup) {
                ViewGroup parentTopLayer = (ViewGroup) heightAdapter.getParent();
                ViewGroup.LayoutParams parentLp = parentTopLayer.getLayoutParams();
                if (parentLp != null) {
                    int currentHeight = parentLp.height;
                    currentHeight += topLayoutParams.height;
                    parentLp.height = currentHeight;
                }
                parentTopLayer.setLayoutParams(parentLp);
            }

        }
    }

    @Override
    protected boolean canBossRefParams() {
        // True only when the current fragment, overlay first, is a BixinVideoFragment.
        return getCurrentFragment() != null && getCurrentFragment() instanceof BixinVideoFragment;
    }

    public void setStatusBar() {
        // Light status bar mode is switched off only when the active channel is a Bixin channel
        // and the current fragment is a BixinVideoFragment; nothing changes unless the activity is
        // an ImmersiveActivity with immersive mode enabled.
        boolean isBixinContents = BixinUtils.isBixinChannel(getActiveSubPageId());
        boolean isVideoPageType = getCurrentFragment() instanceof BixinVideoFragment;
        boolean isFullVideoPage = isBixinContents && isVideoPageType;
        if (getActivity() != null && getActivity() instanceof ImmersiveActivity) {
            ImmersiveActivity immersiveActivity = (ImmersiveActivity) getActivity();
            if (immersiveActivity.isImmersiveEnabled()) {
                immersiveActivity.setStatusBarLightMode(!isFullVideoPage);
                ImmersiveUtils.updateStatusBar(immersiveActivity);
            }
        }
    }


}
