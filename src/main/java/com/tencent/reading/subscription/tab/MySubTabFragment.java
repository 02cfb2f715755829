/*
 * Shows the subscription tab: a channel bar above a ViewPager whose pages come from
 * createPageFragments, plus a search icon and header colors taken from the app skin. The bar and
 * the pager stay in step through currentPosition, which the bar's click listener and the pager's
 * page-change listener both update, and which getCurrentFragment, onShow, onHide and the overlay
 * code read. A page can be requested by id through setActiveSubPageId; the request waits in
 * pendingSubPageId until onShow applies it through selectPendingPage. Bus events add or remove one
 * rank list fragment over the pager in top_layer_fl under a fixed tag, and the back key removes
 * that overlay before anything else.
 */
package com.tencent.reading.subscription.tab;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.subscription.SubscriptionTabManager;
import com.tencent.reading.subscription.SubscriptionTipManager;
import com.tencent.reading.subscription.event.CategoryEvent;
import com.tencent.reading.subscription.event.CategoryNameEvent;
import com.tencent.reading.subscription.event.CategoryRefreshEvent;
import com.tencent.reading.subscription.event.RefreshEvent;
import com.tencent.reading.subscription.fragment.DiscoverView;
import com.tencent.reading.subscription.fragment.RankListCategoryFragment;
import com.tencent.reading.subscription.fragment.RankListFragment;
import com.tencent.reading.subscription.fragment.RankListMainFragment;
import com.tencent.reading.subscription.fragment.SubDiscoverFragment;
import com.tencent.reading.subscription.fragment.SubscriptionPagerAdapter;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MySubTabFragment extends MainFragment {
    public static final String PAGE_ID_MY_SUB = "mySub";
    public static final String PAGE_ID_RANKLIST = "ranklist";
    public static final String PAGE_ID_RECOMMEND = "subRecommend";
    public static final int PAGE_TITLE_STRING_RESID_SUBSCRIBED = R.string.page_title_subscribeed;
    public static final String RANK_LIST_CATEGORY_FRAMENT_TAG = "rank_list_category_frament_tag";
    private ViewGroup rootView;
    private View bottomBorderView;
    private MySubTabChannelBar channelBar;
    /**
     * Index of the selected pager page; set by selectPendingPage and onPageSelected, and read
     * whenever the visible child fragment is needed.
     */
    private int currentPosition;
    private RelativeLayout heightAdapterLayout;
    /**
     * Time in milliseconds of the last refresh that was acted on; it starts at 0, so the first
     * refresh always passes the 600 ms check.
     */
    private long lastRefreshTime;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager contentViewPager;
    private IconFontView searchIcon;
    private SubscriptionPagerAdapter pagerAdapter;
    private RelativeLayout topView;
    /**
     * Page id waiting to be selected, where an empty string means nothing is pending; onCreateView
     * replaces this initial value with the tab manager's current tab.
     */
    private String pendingSubPageId = "subRecommend";
    /**
     * Maps a page id such as "mySub" to its pager index; onCreateView replaces it with the map
     * from SubscriptionTabManager.
     */
    private HashMap<String, Integer> subPageIndexMap = new HashMap<>();

    public static MySubTabFragment newInstance() {
        return new MySubTabFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SubscriptionTipManager.getInstance().disableRedDot();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_my_sub_manage, viewGroup, false);
        this.heightAdapterLayout = (RelativeLayout) this.rootView.findViewById(R.id.height_adapter);
        this.channelBar = (MySubTabChannelBar) this.rootView.findViewById(R.id.tablayout);
        this.channelBar.channelType = "follow";
        this.searchIcon = (IconFontView) this.rootView.findViewById(R.id.search_ifv);
        this.searchIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                MySubTabFragment.this.openSearch();
            }
        });
        this.bottomBorderView = this.rootView.findViewById(R.id.video_channel_bar_bottom_border);
        this.contentViewPager = (ViewPager) this.rootView.findViewById(R.id.content_vp);
        // createPageFragments returns at most three pages, so a limit of 3 keeps every page alive
        // off screen instead of recreating it on each switch.
        this.contentViewPager.setOffscreenPageLimit(3);
        // Passed to the adapter as its title list; nothing is added to it.
        ArrayList arrayList = new ArrayList();
        this.subPageIndexMap = SubscriptionTabManager.getInstance().getTabIndexMap();
        this.channelBar.setChannelList(SubscriptionTabManager.getInstance().getChannels());
        this.channelBar.initialize();
        this.pagerAdapter = new PageAdapter(getChildFragmentManager(), createPageFragments(), arrayList);
        this.contentViewPager.setAdapter(this.pagerAdapter);
        // The stored current tab becomes the pending page, and selectPendingPage applies it at
        // once and clears it, so the first onShow does not apply it again.
        this.pendingSubPageId = SubscriptionTabManager.getInstance().getCurrentTab();
        selectPendingPage();
        adjustImmersiveHeight();
        subscribeEvents();
        setupChannelBarListener();
        // topView has to be found before the skin calls below, because applyTopBackground writes
        // to it.
        this.topView = (RelativeLayout) this.rootView.findViewById(R.id.top_view);
        // Re-applies the header background, search icon color and bottom border on every skin
        // change, on the main thread, until the fragment is destroyed.
        EventBus.getInstance().observe(AppSkinChangeEvent.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AppSkinChangeEvent>() {
            @Override
            public void call(AppSkinChangeEvent appSkinChangeEvent) {
                handleSkinChange(appSkinChangeEvent);
            }

            public void handleSkinChange(AppSkinChangeEvent appSkinChangeEvent) {
                MySubTabFragment.this.applyTopBackground();
                MySubTabFragment.this.applySearchIconColor();
                MySubTabFragment.this.applyBottomBorder();
            }
        });
        // Applies the current skin once now, because the subscription above reacts only to later
        // changes.
        applyTopBackground();
        applySearchIconColor();
        applyBottomBorder();
        return this.rootView;
    }

    private void applyTopBackground() {
        Drawable lifeHeaderBg = AppSkinManager.getInstance().getLifeHeaderBg();
        // A skin header drawable takes priority; without one the default bar color is used.
        if (lifeHeaderBg != null) {
            this.topView.setBackgroundDrawable(lifeHeaderBg);
        } else {
            this.topView.setBackgroundResource(R.color.video_channel_bar_bg_color);
        }
    }

    private void applyBottomBorder() {
        String lifeBottomDividerColor = AppSkinManager.getInstance().getLifeBottomDividerColor();
        // A null or empty divider color falls back to the default border drawable; any other
        // string goes through Color.parseColor, which throws IllegalArgumentException for a value
        // it cannot parse.
        if (TextUtils.isEmpty(lifeBottomDividerColor)) {
            this.bottomBorderView.setBackgroundDrawable(AppGlobals.getApplication().getResources().getDrawable(R.drawable.channel_bar_bottom_border));
        } else {
            this.bottomBorderView.setBackgroundColor(Color.parseColor(lifeBottomDividerColor));
        }
    }

    private void applySearchIconColor() {
        this.searchIcon.setTextColor(Color.parseColor("#a5a5b8"));
    }

    private void selectPendingPage() {
        // An id missing from subPageIndexMap maps to 0, so an unknown pending id selects the first
        // page; currentPosition is set before the pager and the bar move.
        int pageIndex = getPageIndex(this.pendingSubPageId);
        this.currentPosition = pageIndex;
        if (this.contentViewPager != null) {
            this.contentViewPager.setCurrentItem(pageIndex, false);
        }
        if (this.channelBar != null) {
            this.channelBar.setActive(pageIndex);
            this.channelBar.scrollToItem(pageIndex);
        }
        // Clearing the id makes onShow skip this method until setActiveSubPageId stores a new one.
        this.pendingSubPageId = "";
    }

    private void setupChannelBarListener() {
        this.channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onChannelSelected(int i) {
                // Records the new position before the pager moves; pageChangeListener is created
                // by setupPageChangeListener at the end of the enclosing method, so it exists
                // before any click arrives.
                MySubTabFragment.this.pageChangeListener.onPageSelected(i);
                MySubTabFragment.this.contentViewPager.setCurrentItem(i, false);
            }

            @Override
            public void onSelectedClick() {
            }
        });
        setupPageChangeListener();
    }

    private void setupPageChangeListener() {
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // Passes the scroll state together with currentPosition as last set by
                // onPageSelected.
                MySubTabFragment.this.channelBar.onPageChanged(i, MySubTabFragment.this.currentPosition);
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // Forwards the raw scroll progress to the bar unchanged.
                MySubTabFragment.this.channelBar.onPageScrolled(i, f, i2);
            }

            @Override
            public void onPageSelected(int i) {
                MySubTabFragment.this.currentPosition = i;
            }
        };
        this.contentViewPager.setOnPageChangeListener(this.pageChangeListener);
    }

    private ArrayList<Fragment> createPageFragments() {
        ArrayList<Fragment> arrayList = new ArrayList<>();
        // Page order is my subscriptions, discover, rank list; a disabled page is left out, and
        // the later pages each move down one index.
        if (SubTabSwitch.getInstance().isMySubEnabled()) {
            MySubFragment mySubFragment = new MySubFragment();
            // mStartIntent and mActivityListener are inherited from MainFragment.
            mySubFragment.init(getContext(), this.mStartIntent, PAGE_ID_MY_SUB, this.mActivityListener);
            arrayList.add(mySubFragment);
        }
        if (SubTabSwitch.getInstance().isSubDiscoverEnabled()) {
            arrayList.add(new SubDiscoverFragment());
        }
        if (SubTabSwitch.getInstance().isRankListEnabled()) {
            arrayList.add(new RankListMainFragment());
        }
        return arrayList;
    }

    // In immersive mode the spacer takes the status bar height and its parent grows by the same amount.
    private void adjustImmersiveHeight() {
        // Acts only when the host context is an ImmersiveActivity with immersive mode on;
        // otherwise the spacer keeps its layout height.
        if ((this.mContext instanceof ImmersiveUtils.ImmersiveActivity) && ((ImmersiveUtils.ImmersiveActivity) this.mContext).isImmersiveEnabled()) {
            ViewGroup.LayoutParams layoutParams = this.heightAdapterLayout.getLayoutParams();
            layoutParams.height = ImmersiveUtils.immersiveHeight;
            this.heightAdapterLayout.setLayoutParams(layoutParams);
            this.heightAdapterLayout.requestLayout();
            if (this.heightAdapterLayout.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) this.heightAdapterLayout.getParent();
                ViewGroup.LayoutParams layoutParams2 = viewGroup.getLayoutParams();
                if (layoutParams2 != null) {
                    // The parent grows by the spacer's new height; for example, a 48 px parent
                    // with a 24 px status bar becomes 72 px.
                    layoutParams2.height += layoutParams.height;
                }
                viewGroup.setLayoutParams(layoutParams2);
            }
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this.mContext, NewsSearchActivity.class);
        intent.putExtra("source", 5);
        this.mContext.startActivity(intent);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Applies a page requested through setActiveSubPageId while the tab was hidden.
        if (!TextUtils.isEmpty(this.pendingSubPageId)) {
            selectPendingPage();
        }
        this.channelBar.refresh();
        // Marks the tracked page as active again after the bar refresh.
        this.channelBar.setActive(this.currentPosition);
        // When the overlay is present, it receives the visible hint instead of the pager page.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(true);
        }
        if (getScrollHolderView() != null) {
            getScrollHolderView().resumeScroll();
        }
        // Only when the host is SplashActivity does the global video player receive this tab's
        // channel list.
        if (this.mContext instanceof SplashActivity) {
            GlobalVideoPlayManager globalVideoPlayMgr = ((SplashActivity) this.mContext).getGlobalVideoPlayMgr();
            if (globalVideoPlayMgr != null) {
                globalVideoPlayMgr.setChannelList(getChannelList());
            }
        }
    }

    private int getPageIndex(String str) {
        Integer num = this.subPageIndexMap.get(str);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    @Override
    public void onHide(boolean z) {
        super.onHide(z);
        // Mirrors onShow: it hides whichever fragment getCurrentFragment returns and pauses the
        // scroll holder.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
        }
        if (getScrollHolderView() != null) {
            getScrollHolderView().pauseScroll();
        }
    }

    @Override
    public void refresh(String str) {
        // Example: a refresh at 1000 ms is handled and stored; one at 1400 ms is dropped (400 <
        // 600) without moving the stored time; one at 1700 ms is handled again.
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore refresh requests that come within 600 ms of the last one.
        if (currentTimeMillis - this.lastRefreshTime >= 600) {
            // Only a page implementing DiscoverView is refreshed; other pages and the overlay
            // ignore the request, although the time is still recorded.
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null && (currentFragment instanceof DiscoverView)) {
                ((DiscoverView) currentFragment).onManualRefresh("");
            }
            this.lastRefreshTime = currentTimeMillis;
        }
    }

    @Override
    public String getActiveSubPageId() {
        return null;
    }

    @Override
    public int getActiveSubPageIndex() {
        return 0;
    }

    @Override
    public List<Channel> getChannelList() {
        // The tab reports a single channel, the subscription channel from ChannelsDatasManager,
        // which onShow passes to the video player.
        ArrayList arrayList = new ArrayList();
        arrayList.add(ChannelsDatasManager.getInstance().getMySubChannel());
        return arrayList;
    }

    @Override
    public void setActiveSubPageId(String str) {
        // Takes effect the next time onShow runs.
        this.pendingSubPageId = str;
    }

    @Override
    public void setActiveSubPageIndex(int i) {
    }

    private void subscribeEvents() {
        // Each of the four subscriptions lasts until detach. A category refresh event opens the
        // category rank list over the pager only when no fragment with the overlay tag exists, so
        // repeated events never stack two overlays.
        EventBus.getInstance().observe(CategoryRefreshEvent.class).compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Action1<CategoryRefreshEvent>() {
            @Override
            public void call(CategoryRefreshEvent categoryRefreshEvent) {
                handleRankCategory(categoryRefreshEvent);
            }

            public void handleRankCategory(CategoryRefreshEvent categoryRefreshEvent) {
                FragmentManager childFragmentManager = MySubTabFragment.this.getChildFragmentManager();
                if (childFragmentManager.findFragmentByTag(MySubTabFragment.RANK_LIST_CATEGORY_FRAMENT_TAG) == null) {
                    // The page under the overlay is told it is hidden before the overlay is added;
                    // removeTopLayerFragment reverses this.
                    Fragment fragment = MySubTabFragment.this.pagerAdapter.getFragment(MySubTabFragment.this.currentPosition);
                    if (fragment != null) {
                        fragment.setUserVisibleHint(false);
                    }
                    FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                    beginTransaction.add(R.id.top_layer_fl, RankListCategoryFragment.newInstance(categoryRefreshEvent.category), MySubTabFragment.RANK_LIST_CATEGORY_FRAMENT_TAG);
                    // commitAllowingStateLoss lets the add go through even after the fragment's
                    // state has been saved, in which case the add is not kept in that saved state.
                    beginTransaction.commitAllowingStateLoss();
                }
            }
        });
        // Category events close the overlay.
        EventBus.getInstance().observe(CategoryEvent.class).compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Action1<CategoryEvent>() {
            @Override
            public void call(CategoryEvent categoryEvent) {
                handleCategoryEvent(categoryEvent);
            }

            public void handleCategoryEvent(CategoryEvent categoryEvent) {
                MySubTabFragment.this.handleRankCloseEvent();
            }
        });
        EventBus.getInstance().observe(CategoryNameEvent.class).compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Action1<CategoryNameEvent>() {
            @Override
            public void call(CategoryNameEvent categoryNameEvent) {
                handleRankListEvent(categoryNameEvent);
            }

            public void handleRankListEvent(CategoryNameEvent categoryNameEvent) {
                FragmentManager childFragmentManager = MySubTabFragment.this.getChildFragmentManager();
                // Same guard and steps as the category refresh handler, but the overlay is a
                // RankListFragment built from the event's category and name.
                if (childFragmentManager.findFragmentByTag(MySubTabFragment.RANK_LIST_CATEGORY_FRAMENT_TAG) == null) {
                    Fragment fragment = MySubTabFragment.this.pagerAdapter.getFragment(MySubTabFragment.this.currentPosition);
                    if (fragment != null) {
                        fragment.setUserVisibleHint(false);
                    }
                    FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                    beginTransaction.add(R.id.top_layer_fl, RankListFragment.newInstance(categoryNameEvent.category, categoryNameEvent.name), MySubTabFragment.RANK_LIST_CATEGORY_FRAMENT_TAG);
                    beginTransaction.commitAllowingStateLoss();
                }
            }
        });
        // Refresh events also close the overlay.
        EventBus.getInstance().observe(RefreshEvent.class).compose(bindUntilEvent(FragmentEvent.DETACH)).subscribe(new Action1<RefreshEvent>() {
            @Override
            public void call(RefreshEvent refreshEvent) {
                handleRefreshEvent(refreshEvent);
            }

            public void handleRefreshEvent(RefreshEvent refreshEvent) {
                MySubTabFragment.this.removeTopLayerFragment();
            }
        });
    }

    private void handleRankCloseEvent() {
        removeTopLayerFragment();
    }

    /**
     * Returns true whenever an overlay was found and removed, whether or not a pager page is there
     * to show again, and false when no overlay is present.
     */
    public boolean removeTopLayerFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        Fragment findFragmentByTag = childFragmentManager.findFragmentByTag(RANK_LIST_CATEGORY_FRAMENT_TAG);
        if (findFragmentByTag != null) {
            // The overlay is marked hidden before removal and the current pager page visible after
            // it, reversing what the open handlers did.
            findFragmentByTag.setUserVisibleHint(false);
            beginTransaction.remove(findFragmentByTag);
            beginTransaction.commitAllowingStateLoss();
            Fragment fragment = this.pagerAdapter.getFragment(this.currentPosition);
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the overlay; the base class handles it only when no overlay is shown.
        return removeTopLayerFragment() || super.onBackPressed();
    }

    // The top-layer rank list fragment, if shown, takes precedence over the current pager page.
    private Fragment getCurrentFragment() {
        Fragment findFragmentByTag = getChildFragmentManager().findFragmentByTag(RANK_LIST_CATEGORY_FRAMENT_TAG);
        if (findFragmentByTag == null) {
            findFragmentByTag = this.pagerAdapter.getFragment(this.currentPosition);
        }
        return findFragmentByTag;
    }

    /**
     * Pager adapter over the page list; it differs from SubscriptionPagerAdapter only in ignoring
     * saved state.
     */
    class PageAdapter extends SubscriptionPagerAdapter {
        public PageAdapter(FragmentManager fragmentManager, List<Fragment> list, List<String> list2) {
            super(fragmentManager, list, list2);
        }

        // Saved page state is not restored.
        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
            super.setPrimaryItem(viewGroup, i, obj);
        }
    }
}
