/*
 * Shows the subscription list as a two-column staggered grid and turns its events into refreshes,
 * reports and video launches. Account and subscription changes arrive on the EventBus through
 * subscriptions made in onCreate and kept until detach. When the network is up, each change either
 * refreshes the list at once or sets needsRefresh, which is consumed when the page next becomes
 * visible. Visibility changes also start and stop the tracker and time how long the page stays
 * shown. Card clicks are reported and then open the video detail screen over the presenter's
 * current item list.
 */
package com.tencent.reading.bixin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.bixin.channel.SubChannelHelper;
import com.tencent.reading.bixin.event.CardClickEvent;
import com.tencent.reading.bixin.model.BixinSubItem;
import com.tencent.reading.bixin.presenter.BixinSubPresenter;
import com.tencent.reading.bixin.report.BixinReporter;
import com.tencent.reading.bixin.report.BixinTracker;
import com.tencent.reading.bixin.video.common.VideoDataCache;
import com.tencent.reading.bixin.video.detail.VideoDetailLauncher;
import com.tencent.reading.bixin.youmaylike.BixinSubItemAdapter;
import com.tencent.reading.bixin.youmaylike.YouMayLikeCardAdapter;
import com.tencent.reading.bixin.youmaylike.YouMayLikeLabelAdapter;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.mediacenter.page.PageLifecycle;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.subscription.card.CardTypeRegistry;
import com.tencent.reading.subscription.card.SubscriptionCardAdapter;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.SubscriptionData;
import com.tencent.reading.subscription.data.YouMayLikeLabelInfo;
import com.tencent.reading.subscription.exposure.ExposureReporterBase;
import com.tencent.reading.subscription.fragment.BaseRecyclerViewFragment;
import com.tencent.reading.subscription.fragment.DiscoverView;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.OnDispatchDrawListener;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class BixinSubFragment extends BaseRecyclerViewFragment<BixinSubPresenter> implements PageLifecycle, DiscoverView {
    /**
     * Set when a refresh was requested while the list was not ready to refresh; refreshIfPending
     * clears it on the next show. It is never set by a change that arrives while offline.
     */
    private boolean needsRefresh = false;
    /**
     * One shared channel tag is used both to start tracking and to track item clicks, so clicks
     * are attributed to the channel being tracked.
     */
    private static final ExposureReporterBase.ChannelTag svSubChannel = new ExposureReporterBase.ChannelTag("sv_sub");
    /**
     * Wall-clock start of the current visible stretch; 0 means nothing is being timed, which is
     * what reportStayTime checks.
     */
    private long startTimeMillis;

    @Override
    public BixinSubPresenter createPresenter() {
        return new BixinSubPresenter(getActivity(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bixin_sub_list_layout;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onPageUnSelected() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisible(true);
        // These subscriptions are bound until DETACH, not to the view, so they are made once per
        // fragment instance here rather than in onCreateView.
        subscribeAccountEvents();
        subscribeSubscriptionEvents();
        subscribeCardClicks();
    }


    @Override
    protected void setupRecyclerView(PullRefreshRecyclerView listView) {
        super.setupRecyclerView(listView);
        // Two spans in vertical orientation (1 is VERTICAL in StaggeredGridLayoutManager); gap
        // strategy 0 is GAP_HANDLING_NONE, so the manager does not shift items by itself to close
        // column gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new SvStaggeredGridLayoutManager(2, 1);
        staggeredGridLayoutManager.setGapStrategy(0);
        // With prefetch off, items are bound only when they are actually laid out, not ahead of
        // scrolling.
        staggeredGridLayoutManager.setItemPrefetchEnabled(false);
        listView.setLayoutManager(staggeredGridLayoutManager);
        listView.addItemDecoration(new StaggeredItemDecoration(getActivity()));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Passing null makes the manager allocate an array with one entry per span, two
                // here, so into[1] always exists.
                int[] into = staggeredGridLayoutManager.findFirstVisibleItemPositions((int[]) null);
                // Both columns starting at position 0 means the list is at its top; the span
                // assignments are then dropped and every item is rebound, so the columns are laid
                // out again from scratch.
                if (into[0] == 0 && into[1] == 0) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        listView.setOnDispatchDrawListener(new OnDispatchDrawListener() {
            @Override
            public void onDispatchDraw() {
                super.onDispatchDraw();
                // Runs on every dispatchDraw of the list, and the tracker is only notified when
                // the application has one.
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().onFirstDraw();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Resizes the status-bar placeholder after the base view is inflated, so the list content
        // starts below it.
        adjustImmersiveHeight(view.findViewById(R.id.immersive_place_holder));
        return view;
    }

    @Override
    protected SubscriptionCardAdapter createAdapter() {
        // Each data class is registered with the card adapter that renders it; items of any other
        // class have no entry in this registry.
        CardTypeRegistry cardTypeRegistry = new CardTypeRegistry();
        cardTypeRegistry.register(SubscriptionData.class, new YouMayLikeCardAdapter(-1));
        cardTypeRegistry.register(YouMayLikeLabelInfo.class, new YouMayLikeLabelAdapter(-1));
        cardTypeRegistry.register(BixinSubItem.class, new BixinSubItemAdapter(-1));
        SubscriptionCardAdapter adapter = new SubscriptionCardAdapter(getActivity(), cardTypeRegistry);
        adapter.setListener(new ExposureReporterBase.ItemClickCallback<Object>() {
            @Override
            public void onItemClick(Object data, int position) {
                // Only BixinSubItem clicks are tracked, and its type picks boss_ref_area: type "1"
                // sets "list_article_maylike", while a type other than "0" or "1" keeps the item's
                // existing value before tracking.
                if (data instanceof BixinSubItem) {
                    BixinSubItem subItem = (BixinSubItem) data;
                    if (TextUtils.equals(subItem.type, "0")) {
                        subItem.item.boss_ref_area = "list_followed";
                    } else if (TextUtils.equals(subItem.type, "1")) {
                        subItem.item.boss_ref_area = "list_article_maylike";
                    }
                    BixinTracker.getInstance().trackItemClick(svSubChannel, subItem.item);
                }
            }
        });
        return adapter;
    }

    private void adjustImmersiveHeight(View mPlaceHolder) {
        // Null when the layout has no placeholder view, in which case nothing changes.
        if (mPlaceHolder == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The placeholder is stretched to ImmersiveUtils.immersiveHeight only in an
        // immersive-enabled host; otherwise it keeps its inflated height.
        if (activity instanceof ImmersiveUtils.ImmersiveActivity && ((ImmersiveUtils.ImmersiveActivity) activity).isImmersiveEnabled()) {
            ViewGroup.LayoutParams layoutParams = mPlaceHolder.getLayoutParams();
            layoutParams.height = ImmersiveUtils.immersiveHeight;
            mPlaceHolder.setLayoutParams(layoutParams);
            mPlaceHolder.requestLayout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every card after a rotation or any other configuration change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void showUpdateCountTip() {
        if (headerLayout == null) {
            return;
        }
        // Header height minus 4; for example, a 120 high header gives an offset of 116, while a
        // header of height 4 or less shows no tip at all.
        final int offset = headerLayout.getHeaderView().getViewHeight() - 4;
        if (offset > 0) {
            getPullRefreshListView().setHeaderOffset(offset, true);
            // The tip text is filled in with the presenter's update count.
            handleGirl(getResources().getString(R.string.bixin_sub_update_count, String.valueOf(getPresenter().getUpdateCount())));
        }
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisible) {
        super.onUserVisibilityChanged(isVisible);
        // On show, exposure is reported and tracking starts before any pending refresh runs; on
        // hide, tracking stops and the time since startStayTimer is reported.
        if (isVisible) {
            reportExposure();
            BixinTracker.getInstance().startTracking(svSubChannel);
            refreshIfPending();
            startStayTimer();
        } else {
            BixinTracker.getInstance().stopTracking();
            reportStayTime();
        }
    }

    private void refreshIfPending() {
        // Offline, the warning toast is shown and needsRefresh stays set, so the refresh is tried
        // again at the next show.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            return;
        }
        if (needsRefresh) {
            if (getPullRefreshListView() != null) {
                getPullRefreshListView().refresh(true, "");
            }
            if (scrollController != null) {
                if (getPresenter().isRefreshable()) {
                    scrollController.scrollToPosition(3);
                }
            }
            // Cleared even if the list view was null, so a pending refresh runs at most once.
            needsRefresh = false;
        }
    }

    @Override
    public void onDataReceived(List data) {
        super.onDataReceived(data);
    }

    @Override
    public void onManualRefresh(String referer) {
        // A manual refresh is ignored when there is no controller or when the presenter reports no
        // more data.
        if (pullRefreshController != null && getPresenter().hasMore()) {
            pullRefreshController.refresh(true, referer);
        }
    }

    @Override
    public void onLoadComplete(int source, ApiErrorCode errCode) {
        super.onLoadComplete(source, errCode);
        if (getPullRefreshListView() != null && getPresenter() != null) {
            // The pull header is enabled only while the presenter reports hasMore, the same check
            // onManualRefresh uses.
            getPullRefreshListView().setHasHeader(getPresenter().hasMore());
        }
    }

    private void reportExposure() {
        // No exposure event is sent in full-screen mode.
        if (DisplayUtils.isFullScreen()) {
            return;
        }
        BixinReporter.create(getContext())
                .event("boss_sv_sub_exposure")
                .build()
                .send();
    }

    private void subscribeAccountEvents() {
        EventBus.getInstance().observe(AccountEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .filter(new Func1<AccountEvent, Boolean>() {
                    @Override
                    public Boolean call(AccountEvent accountEvent) {
                        // Only account events of type 1 or 3 lead to a refresh; all others are
                        // filtered out.
                        return accountEvent.mEventType == 1 || accountEvent.mEventType == 3;
                    }
                })
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        refreshOrDefer();
                    }
                });
    }

    private void subscribeSubscriptionEvents() {
        EventBus.getInstance().observe(RssMediaChangeEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .filter(new Func1<RssMediaChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(RssMediaChangeEvent event) {
                        // Changes whose source is 14, 33 or 7 are ignored; any other source
                        // refreshes or defers.
                        return event.getSource() != 14
                                && event.getSource() != 33
                                && event.getSource() != 7;
                    }
                })
                .subscribe(new Action1<RssMediaChangeEvent>() {
                    @Override
                    public void call(RssMediaChangeEvent event) {
                        refreshOrDefer();
                    }
                });
    }

    private void subscribeCardClicks() {
        EventBus.getInstance().observe(CardClickEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<CardClickEvent>() {
                    @Override
                    public void call(CardClickEvent event) {
                        // A click with no item, or one that arrives while this page is not
                        // user-visible, is dropped, so a hidden instance neither reports it nor
                        // launches anything.
                        if (event.item == null) {
                            return;
                        }
                        if (!getUserVisibleHint()) {
                            return;
                        }
                        BixinReporter.create(getContext())
                                .setItemId(event.item.getId())
                                .event("boss_sv_sub_card_click")
                                .build()
                                .send();

                        // boss上报
                        String area;
                        if (TextUtils.equals("0", event.type)) {
                            // 订阅号内容
                            area = "list_followed";
                        } else if (TextUtils.equals("1", event.type)) {
                            // 为你推荐
                            area = "list_article_maylike";
                        } else {
                            // An unknown type still sends the boss report, but with an empty area
                            // string.
                            area = "";
                        }
                        ElementAreaReport.create()
                                .setArea(area)
                                .setAction(BossCommonParams.create())
                                .setElement(ElementInfoBuilder.buildElementInfo(event.item))
                                .send();

                        // The presenter's full list is cached before launch, and the clicked
                        // item's position in it is passed along; indexOf gives -1 if the item is
                        // not in that list.
                        List<Item> list = getPresenter().getItems();
                        if (!CollectionUtils.isEmpty(list)) {
                            VideoDataCache.getInstance().setItems(list);
                            int progress = list.indexOf(event.item);
                            VideoDetailLauncher.launch(getActivity(), event.item, progress, SubChannelHelper.createSubChannel().getServerId(), "bixin_sub_list")
                                    .start();
                        }
                    }
                });
    }

    private void refreshOrDefer() {
        // Offline, the request is dropped rather than deferred, because needsRefresh is not set.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return;
        }
        // 下拉刷新
        if (isReadyToRefresh()) {
            if (getPullRefreshListView() != null) {
                getPullRefreshListView().refresh(true, "");
            }
            if (scrollController != null) {
                if (getPresenter().isRefreshable()) {
                    scrollController.scrollToPosition(3);
                }
            }
        } else {
            // The list is not ready, so the refresh is left for refreshIfPending to run on the
            // next show.
            needsRefresh = true;
        }
    }

    private void startStayTimer() {
        UseTimeReporter.getInstance().startChannel("sv_sub");
        // Pairs with reportStayTime, which measures from this timestamp when the page is hidden.
        startTimeMillis = System.currentTimeMillis();
    }

    private void reportStayTime() {
        if (startTimeMillis == 0) {
            return;
        }

        // Whole seconds, truncated: 2500 ms gives 2 and 800 ms gives 0.
        long staySeconds = (System.currentTimeMillis() - startTimeMillis) / 1000;
        // Reset before any early return, so a second hide without a new show reports nothing.
        startTimeMillis = 0;
        // A stay under one second returns here, without endChannel and without a report.
        if (staySeconds == 0) {
            return;
        }
        UseTimeReporter.getInstance().endChannel("sv_sub");
        // The duration is sent as int seconds.
        BixinReporter.create(getActivity())
                .event("boss_sv_sub_staytime")
                .setDuration((int) staySeconds)
                .build()
                .send();
    }

}
