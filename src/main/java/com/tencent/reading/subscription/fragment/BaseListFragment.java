/*
 * Base fragment that shows a presenter's items in a pull-to-refresh list, optionally wrapped in a
 * slide-back panel. onCreateView inflates the layout and builds the adapter. It wires the retry,
 * footer and pull-refresh listeners to the presenter and picks an initial view state from network
 * availability. The presenter is created lazily, and lazyLoad starts it and requests the first
 * page, either on resume or, in deferred mode, once the fragment is both resumed and visible. The
 * presenter calls back through onDataReceived and onLoadComplete, which fill the adapter, update
 * the footer and view state, and may show an update tip throttled to one per 600 ms.
 */
package com.tencent.reading.subscription.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.lib.skin.base.BaseFragment;
import com.tencent.reading.rss.GirlHangProvider;
import com.tencent.reading.rss.channels.formatter.GirlFormatter;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.subscription.presenter.BasePresenter;
import com.tencent.reading.subscription.presenter.BaseView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.ui.view.RssGirlView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.widget.sliding.DimMaskView;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingConfig;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingDimens;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;

import java.util.List;

public abstract class BaseListFragment<T extends BasePresenter> extends BaseFragment
        implements BaseView<T>, SlidingLayout.PanelSlideListener, SlidingCallbacks {

    /**
     * Created on first use by getTypedPresenter or lazyLoad and kept afterwards; lifecycle
     * callbacks forward to it only once it exists.
     */
    private T presenter;
    private boolean initDeferred = false;
    /**
     * In deferred mode visibleHint keeps the last visibility hint and resumed turns true after the
     * first onResume; together they make lazyLoad run when both hold, whichever happens last.
     */
    private boolean visibleHint;
    private boolean resumed;
    /**
     * Set the first time the fragment is visible and never reset.
     */
    private boolean everVisible;
    /**
     * Epoch millis of the last tip shown; starting at zero lets the first tip through.
     */
    private long lastGirlTime;
    private View rootView;
    protected CardAdapter adapter;

    protected PullToRefreshFrameLayout refreshLayout;
    protected PullRefreshListView listView;

    /**
     * factory method for creating presenter in sub-class; builds a new presenter on each call,
     * not the one cached by getTypedPresenter.
     *
     * @return BasePresenter
     */
    public abstract T createPresenter();

    /**
     * get presenter.
     *
     * @return the typed presenter
     */
    public T getPresenter() {
        return getTypedPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout from getLayoutId must contain a PullToRefreshFrameLayout with id
        // content_prfl, or the next lines fail.
        rootView = inflater.inflate(getLayoutId(), container, false);
        refreshLayout = (PullToRefreshFrameLayout) rootView.findViewById(R.id.content_prfl);
        refreshLayout.setHasBottomShadow(false);
        refreshLayout.setHasTopShadow(false);
        listView = refreshLayout.getPullToRefreshListView();

        // The adapter and list exist before onListViewReady runs. The girl formatter is built
        // afterwards because it takes the list from getPullRefreshListView.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        onListViewReady(listView);
        initGirlFormatter();
        setupListeners();
        // Starts in state 3 when the network is up, otherwise in state 2, the same state
        // onLoadComplete uses for a failed load with no items.
        if (NetStatusReceiver.isNetworkAvailable()) {
            refreshLayout.setViewState(3);
        } else {
            refreshLayout.setViewState(2);
        }
        // Only when slidable is false is the content wrapped in a SlidingLayout, so setSlidable
        // must be called before this method; otherwise rootView is returned as is and the sliding
        // setters do nothing.
        if (!slidable) {
            contentView = inflater.inflate(R.layout.activity_sliding_back, container, false);
            slidingLayout = (SlidingLayout) contentView.findViewById(R.id.sliding_pane);
            slidingLayout.addView(rootView);
            setupSlidingPane();
        } else {
            contentView = rootView;
        }
        return contentView;
    }

    protected abstract CardAdapter createAdapter();

    protected void onListViewReady(PullRefreshListView listView) {

    }

    protected int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    private void initGirlFormatter() {
        final RssGirlView girlView = (RssGirlView) rootView.findViewById(R.id.girlview);
        // No formatter is built if the layout lacks the girl view or girlUpdateEnabled is still
        // false here, so setGirlUpdateEnabled must be called before onCreateView; without a
        // formatter, shouldShowGirl and showGirlMessage return false.
        if (girlView != null && girlUpdateEnabled) {
            girlFormatter = new GirlFormatter(new GirlHangProvider() {
                @Override
                public RssGirlView getGirlHang() {
                    return girlView;
                }
            }, getPullRefreshListView());
        }
    }

    private void setupListeners() {
        refreshLayout.setRetryButtonClickedListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    getTypedPresenter().refresh("refresh_init");
                } else {
                    TipsToaster.getInstance().showWarning(getString(R.string.network_error));
                }
            }
        });
        listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    getTypedPresenter().loadMore("refresh_footer");
                } else {
                    // Offline: instead of loading, the footer is reset with the presenter's
                    // hasMore flag and the error flag set.
                    listView.setFootViewAddMore(true, getTypedPresenter().isHasMore(), true);
                    TipsToaster.getInstance().showWarning(getString(R.string.network_error));
                }
            }
        });
        listView.setOnRefreshListener(new PullRefreshListView.RefreshListener() {
            @Override
            public void onRefresh(boolean showWording, String method, boolean quickViewSelected) {
                if (NetStatusReceiver.isNetworkAvailable()) {
                    getTypedPresenter().refresh(method);
                } else {
                    // Ends the pull without sending a request and reports it as unsuccessful.
                    listView.refreshComplete(false);
                    TipsToaster.getInstance().showWarning(getString(R.string.network_error));
                }
            }
        });
    }

    protected boolean isInitImmediate() {
        return !initDeferred;
    }

    /**
     * Because this also creates the presenter, calling it before lazyLoad, for example from a
     * retry click, leaves lazyLoad with nothing to do, so onStart and the initial refresh are
     * skipped.
     */
    public T getTypedPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public void notifyDatasetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onHide() {

    }

    public void onShow() {

    }

    @Override
    public void onLoadComplete(int from, ApiErrorCode ret) {
        if (refreshLayout == null || listView == null) {
            return;
        }
        // The footer follows hasMore, and its third argument marks the load as failed whenever ret
        // is not SUCCESS.
        boolean hasMore = getTypedPresenter().isHasMore();
        listView.setHasMoreData(hasMore);
        listView.setFootViewAddMore(hasMore, hasMore, ret != ApiErrorCode.SUCCESS);
        // When from is 2, a successful load with the tip allowed hands completion to
        // showGirlUpdate, which pauses the refresh; otherwise the pull refresh is ended with the
        // result. When from is 0, the tip is shown only on success and no refresh is completed.
        if (from == 2) {
            if (shouldShowGirl() && ret == ApiErrorCode.SUCCESS) {
                showGirlUpdate();
            } else {
                getPullRefreshListView().refreshComplete(ret == ApiErrorCode.SUCCESS);
            }
        } else {
            if (from == 0
                    && shouldShowGirl()
                    && ret == ApiErrorCode.SUCCESS) {
                showGirlUpdate();
            }
        }
        // On failure with an empty presenter the layout switches to state 2; if items are still
        // shown, the error message is only toasted.
        if (ret != ApiErrorCode.SUCCESS) {
            if (getTypedPresenter().isItemsEmpty()) {
                refreshLayout.setViewState(2);
            } else {
                TipsToaster.getInstance().showPlain(ret.getErrorMsg());
            }
        }
    }

    @Override
    public void onDataReceived(List data) {
        // Empty data selects state 1, otherwise state 0. Unlike onLoadComplete this has no null
        // check on refreshLayout, so it expects the view to exist.
        if (CollectionUtils.isEmpty(data)) {
            refreshLayout.setViewState(1);
        } else {
            refreshLayout.setViewState(0);
        }
        setData(data);
    }

    public void setData(List data) {
        if (adapter != null) {
            adapter.setData(data);
        }
        notifyDatasetChanged();
    }

    public Object getItem(int position) {
        // Returns null for positions outside 0 to count minus 1, or before the adapter exists.
        if (adapter == null
                || adapter.getCount() <= position
                || position < 0) {
            return null;
        }
        return adapter.getItem(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In immediate mode every resume calls lazyLoad; in deferred mode it is called only if the
        // fragment was already marked visible.
        if (isInitImmediate() || visibleHint) {
            lazyLoad();
        }
        if (presenter != null) {
            presenter.onResume();
        }

        // Set after lazyLoad, so a later visible hint can start the load itself.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            // onStop forwards to the presenter's onDetach, and onDestroy calls destroy and then
            // onStop.
            presenter.onDetach();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter.onStop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // everVisible is updated in both modes; the remaining steps apply only in deferred mode.
        markVisible(isVisibleToUser);
        if (isInitImmediate()) {
            return;
        }
        visibleHint = isVisibleToUser;
        // Loads now only if already resumed; otherwise onResume picks up visibleHint.
        if (resumed && isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected void markVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            everVisible = true;
        }
    }

    protected void lazyLoad() {
        // Runs at most once per presenter, because the null check makes later calls no-ops. The
        // first page is requested in both modes, and presenter.getItems() is shown meanwhile.
        if (presenter == null) {
            presenter = createPresenter();
            presenter.onStart();
            presenter.refresh("refresh_init");
            setData(presenter.getItems());
        }
    }

    protected boolean isEverVisible() {
        return everVisible;
    }

    public PullRefreshListView getPullRefreshListView() {
        return listView;
    }

    /**
     * update tips view
     */
    protected void showGirlUpdate() {
        if (girlFormatter == null) {
            return;
        }
        // The pause offset is the tip height minus 4, so a 60 px tip pauses the refresh at 56.
        // If the offset is not positive, the refresh is completed without a tip.
        int girlSpace = girlFormatter.getGirlView().getViewHeight() - 4;
        if (girlSpace > 0) {
            getPullRefreshListView().onRefreshPause(girlSpace, true);
            // The tip text puts the presenter's page index into the discover_page_update_count
            // string.
            final String update = getResources().getString(R.string.discover_page_update_count,
                    String.valueOf(getTypedPresenter().getPageIndex()));
            handleGirl(update);
        } else {
            getPullRefreshListView().refreshComplete(true);
        }
    }

    public void handleGirl(final String message) {
        // Posting with zero delay runs showGirlMessage on the UI thread in a later message, after
        // the current callback, such as the refresh pause, has returned.
        getPullRefreshListView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGirlMessage(message);
            }
        }, 0);
    }

    protected boolean showGirlMessage(String message) {
        // Returns false without showing anything when there is no formatter or a tip was shown
        // less than 600 ms ago.
        if (girlFormatter == null || !isThrottleElapsed()) {
            return false;
        }
        girlFormatter.show(null, message, null, false, true,
                adapter != null ? adapter.getCount() : 0);
        return true;
    }

    private boolean isThrottleElapsed() {
        long now = System.currentTimeMillis();
        // Example: a tip at 1000 ms sets lastGirlTime to 1000; a call at 1400 is refused without
        // updating it, and a call at 1600 passes and sets it to 1600.
        if (now - lastGirlTime < 600) {
            return false;
        }
        lastGirlTime = now;
        return true;
    }

    protected GirlFormatter girlFormatter;
    protected boolean girlUpdateEnabled;
    /**
     * Stored so applySlidingConfig reapplies a fragment-level disable, which is ORed with the
     * global setting.
     */
    private boolean slideDisabled;

    /**
     * can girl update tip
     *
     * @param enabled whether the update tip may be shown
     */
    protected void setGirlUpdateEnabled(boolean enabled) {
        this.girlUpdateEnabled = enabled;
    }

    /**
     * can show girl tip while update
     *
     * @return true if the tip is enabled, the formatter exists and the presenter reports updates
     */
    protected boolean shouldShowGirl() {
        return girlUpdateEnabled
                && girlFormatter != null
                && getTypedPresenter().getPageIndex() > 0;
    }

    ////// sliding related methods //////

    private View contentView;
    private SlidingLayout slidingLayout;
    private DimMaskView dimMaskView;
    private GradientDrawable shadowDrawable;
    /**
     * Defaults to true, which skips the sliding wrapper in onCreateView.
     */
    private boolean slidable = true;
    protected boolean panelOpened;

    private void setupSlidingPane() {
        // The mask and shadow are stored in fields before applySlidingConfig so that it can style
        // them.
        dimMaskView = (DimMaskView) slidingLayout.findViewById(R.id.mask);

        slidingLayout.setSliderFadeColor(Color.TRANSPARENT);
        slidingLayout.setPanelSlideListener(this);
        shadowDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_slidinglayout_shadow);
        slidingLayout.setShadowDrawable(shadowDrawable);
        slidingLayout.setMaskView(dimMaskView);
        applySlidingConfig();
    }

    private void applySlidingConfig() {
        if (slidingLayout != null) {
            slidingLayout.setSlideDisabled(
                    SlidingConfig.isGlobalSlideDisabled() || slideDisabled);
            slidingLayout.setMinVelocity(SlidingConfig.getMinVelocity());
            slidingLayout.setDragOffsetPercent(SlidingConfig.getDragOffsetPercent());
            slidingLayout.setSlideAngle(SlidingConfig.getSlideAngle());
        }
        if (dimMaskView != null) {
            // Example: a mask alpha of 0.5 gives (int) 127.5 = 127, and 127 << 24 is 0x7F000000,
            // black at that alpha.
            int alpha = (int) (SlidingConfig.getMaskAlpha() * 255);
            dimMaskView.setBackgroundColor(alpha << 24);
        }
        if (shadowDrawable != null) {
            shadowDrawable.setSize(SlidingConfig.getShadowWidth(),
                    SlidingDimens.shadowHeight);
        }
    }


    @Override
    public void setDraggable(boolean draggable) {

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset, int startPeek, int endPeek) {

    }

    @Override
    public void onPanelStartOpen(View slideView) {

    }

    @Override
    public void onPanelOpened(View slideView, boolean closeToRightEdge) {
        // Only the wrapped case, where slidable is false, reacts: panelOpened is set, then
        // onPanelOpenedHook and onSlideReady run in that order.
        if (!slidable) {
            panelOpened = true;
            onPanelOpenedHook();
            onSlideReady();
        }
    }

    @Override
    public void onPanelClosed(View slideView) {

    }


    @Override
    public void setSlideDirection(int direction) {
        if (slidingLayout != null) {
            slidingLayout.setDragDirect(direction);
        }
    }

    protected void setSlidable(boolean slidable) {
        this.slidable = slidable;
    }

    @Override
    public boolean isSlideDisable() {
        // Also true when no sliding layout exists, that is, when the content was not wrapped.
        return slidingLayout == null || slidingLayout.isSlideDisabled();
    }

    @Override
    public void disableSlide(boolean disable) {
        if (slidingLayout != null) {
            // The global flag wins, so disableSlide(false) leaves sliding off if it is set
            // globally; the value is stored even without a layout and is applied when the pane is
            // set up.
            slidingLayout.setSlideDisabled(
                    SlidingConfig.isGlobalSlideDisabled() || disable);
        }
        slideDisabled = disable;
    }

    @Override
    public void setNeedDimMaskView(boolean need) {
        if (slidingLayout != null) {
            slidingLayout.setDimMaskView(need);
        }
    }

    @Override
    public void setOnlyLeftEdge(boolean mOnlyLeftEdge) {
        if (slidingLayout != null) {
            slidingLayout.setOnlyLeftEdge(mOnlyLeftEdge);
        }
    }

    protected void onSlideReady() {

    }

    protected void onPanelOpenedHook() {

    }

    public void showState(int state) {
        if (refreshLayout != null) {
            refreshLayout.setViewState(state);
        }
    }
}
