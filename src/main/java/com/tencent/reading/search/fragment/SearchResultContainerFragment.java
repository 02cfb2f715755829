/*
 * Hosts the search-result pages as tab fragments in a ViewPager under a channel bar, and can wrap
 * them in a sliding panel that lets the user drag the page away. Tabs come from remote config:
 * each entry with a non-empty name and type becomes a tab, and with no config or an empty list a
 * single "aggregate" tab is built with the bar hidden. Request parameters passed to newInstance or
 * setResultLoader are copied and shared with every tab. sendSearchRequest then makes the current
 * page and its offscreen neighbours search. onCreate turns sliding on before onCreateView reads
 * the flag, so the content is wrapped in the sliding layout.
 */
package com.tencent.reading.search.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.module.home.core.BossBaseFragment;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.search.loader.SearchRequestParams;
import com.tencent.reading.search.model.SearchTabInfo;
import com.tencent.reading.search.report.SearchReporter;
import com.tencent.reading.search.view.SearchResultChannelBar;
import com.tencent.reading.subscription.fragment.SubscriptionPagerAdapter;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.sliding.DimMaskView;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingConfig;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingDimens;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;

import java.util.ArrayList;
import java.util.List;
import com.tencent.thinker.framework.base.SlideCloseListener;

/**
 * 搜索结果全量页+分频道记录页
 */
public class SearchResultContainerFragment extends BossBaseFragment
        implements SlidingLayout.PanelSlideListener, SlidingCallbacks {
    /**
     * Used as both the tab title and the tab type when remote config supplies no tab list.
     */
    public static final String DEFAULT_TYPE = "aggregate";
    /**
     * Starts true, but onCreate sets it to false before onCreateView reads it to choose between
     * the sliding and plain layouts.
     */
    private boolean noSlide = true;
    private SearchResultChannelBar channelBar;
    /**
     * Changed only by pageChangeListener.onPageSelected, and used as the centre page when
     * preloading.
     */
    private int currentPosition;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private SubscriptionPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private String searchType;
    private String query;
    /**
     * A private copy of the caller's parameters, handed to every tab fragment.
     */
    private SearchRequestParams resultLoader;
    private int searchSource = 0;
    private SlidingLayout slidingLayout;
    private View slidingRoot;
    private View contentView;
    /**
     * Remembers the last disableSlide request so applySlidingConfig can combine it with the global
     * forbid flag once the layout exists.
     */
    private boolean slideDisabled;
    /**
     * Set when the panel opens in sliding mode, and checked by onHiddenChanged to close the panel
     * when this fragment is shown again.
     */
    private boolean panelOpened;
    private DimMaskView maskView;
    private GradientDrawable shadowDrawable;

    /**
     * Writes the fields directly. Because pagerAdapter is still null at this point,
     * setResultLoader only stores a copy, and the tabs receive it later through createTabFragment.
     */
    public static SearchResultContainerFragment newInstance(String keyword, String searchType, int searchSource, SearchRequestParams currentContext) {
        SearchResultContainerFragment fragment = new SearchResultContainerFragment();
        fragment.query = keyword;
        fragment.searchType = searchType;
        fragment.searchSource = searchSource;
        fragment.setResultLoader(currentContext);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads noSlide.
        setNoSlide(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_search_result_container, container, false);
        // In sliding mode the content becomes a child of the sliding pane and the sliding root is
        // returned. Otherwise the content view itself is returned.
        if (!noSlide) {
            slidingRoot = inflater.inflate(R.layout.activity_sliding_back, container, false);
            slidingLayout = (SlidingLayout) slidingRoot.findViewById(R.id.sliding_pane);
            slidingLayout.addView(contentView);
            setupSlidingLayout();
        } else {
            slidingRoot = contentView;
        }
        return slidingRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound first because both later steps use viewPager and channelBar.
        // pageChangeListener must exist before a tab click can call it.
        bindViews(view);
        setupPageListeners();
        setupTabs();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // panelOpened is only set in sliding mode, so slidingLayout is non-null here. The panel is
        // closed and sliding is allowed again in the stored flag.
        if (!hidden) {
            if (panelOpened) {
                slidingLayout.closePane();
                slideDisabled = false;
            }
        }
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.fragment_search_result_vp);
        channelBar = (SearchResultChannelBar) view.findViewById(R.id.fragment_search_result_tablayout);
    }

    private void setupPageListeners() {
        channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onChannelSelected(int newIndex) {
                // Records the index through the page listener first, then jumps to the page
                // without animation.
                pageChangeListener.onPageSelected(newIndex);
                viewPager.setCurrentItem(newIndex, false);
            }

            @Override
            public void onSelectedClick() {
                //do nothing
            }
        });
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Passes the last selected page so the bar settles on it when scrolling stops.
                channelBar.onPageChanged(state, currentPosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                channelBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        };
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void setupTabs() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        boolean hasValidTabs = false;

        RemoteConfigV2 intl = RemoteConfigHelper.getInstance().getRemoteConfig();
        // Falls back to the single default tab when there is no config or its tab list is empty.
        if (intl == null || CollectionUtils.isEmpty(intl.getSearchTabInfos())) {
            titles.add(DEFAULT_TYPE);
            fragments.add(createTabFragment(DEFAULT_TYPE));
        } else {
            for (SearchTabInfo info : intl.getSearchTabInfos()) {
                // Entries missing a name or type are skipped. For example, three entries with one
                // empty type give two tabs.
                if (info == null || TextUtils.isEmpty(info.getName())
                        || TextUtils.isEmpty(info.getType()))
                    continue;
                // Marks that at least one config tab was kept, which decides whether the bar is
                // shown.
                hasValidTabs = true;
                titles.add(info.getName());
                fragments.add(createTabFragment(info.getType()));
            }
        }
        applyTabs(titles, fragments, hasValidTabs);
    }

    private void applyTabs(ArrayList<String> titles, ArrayList<Fragment> fragments, boolean hasValidTabs) {
        // If every config entry was skipped, the lists are empty and the method returns, leaving
        // the pager without an adapter.
        if (CollectionUtils.isEmpty(titles) || CollectionUtils.isEmpty(fragments) || titles.size() != fragments.size())
            return;

        channelBar.setTabList(titles);
        channelBar.initialize();

        // The bar is shown only for config-driven tabs. The single default tab is shown without
        // it.
        if (hasValidTabs)
            channelBar.setVisibility(View.VISIBLE);
        else {
            channelBar.setVisibility(View.GONE);
        }
        // Uses the child fragment manager so the tab fragments are nested under this fragment.
        pagerAdapter = new SubscriptionPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
    }

    private SearchResultTabFragment createTabFragment(String type) {
        // Each tab gets the query, its own tab type, the overall search type and the source, plus
        // the shared copied parameters.
        SearchResultTabFragment tabFragment = SearchResultTabFragment.newInstance(query, type, searchType, searchSource);
        tabFragment.setSearchSource(searchSource);
        tabFragment.setSearchContext(resultLoader);
        return tabFragment;
    }

    /**
     * 设置搜索所需要的初始参数
     */
    public void setResultLoader(SearchRequestParams loader) {
        // A null loader keeps the previous copy, but the loop below still runs.
        if (loader != null) {
            try {
                // Copies so that later changes by the caller do not reach the tabs. If copying is
                // unsupported, fresh default parameters are used.
                resultLoader = loader.copy();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                resultLoader = new SearchRequestParams();
            }
            // Pushes the new copy to tabs that already exist. The loop below then calls each tab's
            // separate setResultLoader with null.
            applySearchContext();
        }
        // 同时清空所有fragment的上下文
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getFragment(i) != null)
                    ((SearchResultTabFragment) pagerAdapter.getFragment(i)).setResultLoader(null);
            }
        }
    }

    private void applySearchContext() {
        // Before the tabs exist there is nothing to update, and createTabFragment hands
        // resultLoader to each new tab.
        if (pagerAdapter == null || resultLoader == null)
            return;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getFragment(i) != null)
                ((SearchResultTabFragment) pagerAdapter.getFragment(i)).setSearchContext(resultLoader);
        }
    }

    /**
     * 加载当前页及相邻页的搜索结果
     */
    private void preloadPages(int position) {
        if (viewPager != null) {
            int offscreenPageLimit = viewPager.getOffscreenPageLimit();

            // Covers position ± limit inclusive. For example, position 1 with limit 1 gives pages
            // 0, 1 and 2; with two tabs, isPageAvailable rejects page 2.
            for (int i = position - offscreenPageLimit; i < position + offscreenPageLimit + 1; i++) {
                if (isPageAvailable(i) && pagerAdapter.getFragment(i) != null) {
                    ((SearchResultTabFragment) pagerAdapter.getFragment(i)).sendSearchRequest();
                    // Each page that sends a request is also flagged for card exposure reports.
                    enableReport(i);
                }
            }
        }
    }

    private boolean isPageAvailable(int position) {
        // Also returns false before the tabs have been applied.
        return pagerAdapter != null && position >= 0 && position < pagerAdapter.getCount();
    }

    public void sendSearchRequest() {
        // Requests start before a new report session is opened.
        preloadPages(currentPosition);
        SearchReporter.Companion.startNewSession();
    }

    /**
     * 标记该页需要发送qa、video卡片展现上报
     */
    private void enableReport(int position) {
        if (pagerAdapter != null && pagerAdapter.getFragment(position) != null) {
            ((SearchResultTabFragment) pagerAdapter.getFragment(position)).setVideoBoxNeedReport(true);
            ((SearchResultTabFragment) pagerAdapter.getFragment(position)).setQaBoxNeedReport(true);
        }
    }

    private void setupSlidingLayout() {
        maskView = (DimMaskView) slidingLayout.findViewById(R.id.mask);
        // When the activity window has the search guide view, the mask clones it so the dimmed
        // background shows that page.
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
            View rawPage = getActivity().getWindow().getDecorView().findViewById(R.id.fragment_search_guide);
            maskView.setCloneView(rawPage);
        }

        // 将slider背景色设置为透明
        slidingLayout.setSliderFadeColor(Color.TRANSPARENT);
        slidingLayout.setPanelSlideListener(this);

        // The cast to GradientDrawable lets applySlidingConfig resize the shadow later.
        shadowDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_slidinglayout_shadow);
        slidingLayout.setShadowDrawable(shadowDrawable);

        slidingLayout.setMaskView(maskView);
        applySlidingConfig();
    }

    private void applySlidingConfig() {
        if (slidingLayout != null) {
            // Sliding is disabled if either the global config forbids it or disableSlide asked for
            // it.
            slidingLayout.setSlideDisabled(SlidingConfig.isSlideForbidden() || slideDisabled);
            slidingLayout.setMinVelocity(SlidingConfig.getMinVelocity());
            slidingLayout.setDragOffsetPercent(SlidingConfig.getDragOffsetPercent());
            slidingLayout.setSlideAngle(SlidingConfig.getSlideAngle());
        }

        if (maskView != null) {
            // For example, a mask alpha of 0.5 gives 127, and shifting it into the top byte gives
            // 0x7F000000, a half-transparent black.
            int alpha = (int) (255 * SlidingConfig.getMaskAlpha());
            maskView.setBackgroundColor(alpha << 24);
        }

        if (shadowDrawable != null) {
            shadowDrawable.setSize(SlidingConfig.getShadowWidth(), SlidingDimens.shadowHeight);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset, int slideState, int slideDirection) {

    }

    @Override
    public void onPanelStartOpen(View panel) {

    }

    @Override
    public void onPanelOpened(View panel, boolean opened) {
        // An opened panel means the slide-away gesture finished. The activity is told, and the
        // flag lets onHiddenChanged reset the panel later.
        if (!noSlide) {
            notifySlideClose();
            panelOpened = true;
        }
    }

    @Override
    public void onPanelClosed(View panel) {

    }

    protected void notifySlideClose() {
        // The activity must implement SlideCloseListener, or this cast throws ClassCastException.
        if (getActivity() != null)
            ((SlideCloseListener) getActivity()).onSlideClose();
    }

    protected void setNoSlide(boolean noSlide) {
        this.noSlide = noSlide;
    }

    @Override
    public boolean isSlideDisable() {
        // Reports disabled when there is no sliding layout, that is, in plain mode or before the
        // view is created.
        return slidingLayout == null || slidingLayout.isSlideDisabled();
    }

    @Override
    public void setSlideDirection(int direction) {
        if (slidingLayout != null) {
            slidingLayout.setDragDirect(direction);
        }
    }

    @Override
    public void disableSlide(boolean slideDisabled) {
        if (slidingLayout != null) {
            slidingLayout.setSlideDisabled(SlidingConfig.isSlideForbidden() || slideDisabled);
        }

        // Stored even without a layout, so setupSlidingLayout applies it through
        // applySlidingConfig when the view is created.
        this.slideDisabled = slideDisabled;
    }

    @Override
    public void setDraggable(boolean draggable) {

    }

    @Override
    public void setNeedDimMaskView(boolean needed) {
        if (slidingLayout != null) {
            slidingLayout.setDimMaskView(needed);
        }
    }

    @Override
    public void setOnlyLeftEdge(boolean enabled) {
        if (slidingLayout != null) {
            slidingLayout.setOnlyLeftEdge(enabled);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Registers this page for report parameters each time it is shown.
        BossParamsRegistry.getInstance().register(this);
        setPageVisible(true);
    }

    @Override
    public void onHide(boolean isSmartMove) {
        super.onHide(isSmartMove);
        // Marks the page invisible only while the fragment is still attached visibly and not
        // hidden.
        if (!isHidden() && isVisible()) {
            setPageVisible(false);
        }
    }

    @Override
    public String getBossPageId() {
        // Fixed page id used in reporting.
        return "30";
    }
}
