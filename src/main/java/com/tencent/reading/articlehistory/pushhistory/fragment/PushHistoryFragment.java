/*
 * Shows the push history list and, while push is off, a prompt to turn it on. onCreateView builds
 * the adapter and asks the presenter for page 0. Each valid page is merged into dataSet, handed to
 * the adapter, and advances pageIndex; the footer and the retry button then request the current
 * pageIndex again. The push switch is read on a background thread when the view is created and on
 * every onShow. Tapping the prompt opens the switch: on success the prompt collapses with an
 * animation, otherwise one app-lifecycle event triggers a recheck. Exposure reports made while the
 * page is hidden are queued and sent from onVisible.
 */
package com.tencent.reading.articlehistory.pushhistory.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.articlehistory.base.BaseHistoryFragment;
import com.tencent.reading.articlehistory.pushhistory.PushHistoryContract;
import com.tencent.reading.articlehistory.pushhistory.adapter.PushHistoryListAdapter;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryData;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryGroup;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryModel;
import com.tencent.reading.articlehistory.pushhistory.presenter.PushHistoryPresenter;
import com.tencent.reading.articlehistory.readhistory.view.StickyListHeadersListView;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.push.notify.PushSwitch;
import com.tencent.reading.push.util.PushLogger;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PushHistoryFragment extends BaseHistoryFragment implements PushHistoryContract.View<PushHistoryModel, PushHistoryGroup>, BossParamsRegistry.BossParamsListener {

    /**
     * Created once and shared by the header prompt and the empty-state prompt, so both start the
     * same switch flow.
     */
    private View.OnClickListener enablePushClickListener;

    private View enablePushLayout;

    private TextView enableSettingText;

    private PushHistoryContract.Presenter<PushHistoryModel, PushHistoryGroup> presenter;

    private PushHistoryListAdapter adapter;

    /**
     * Accumulates every loaded page; the adapter copies it into its own model on each setModel
     * call.
     */
    private PushHistoryData dataSet;

    private StickyListHeadersListView stickyListView;

    private PullRefreshListView listView;

    private PullToRefreshFrameLayout refreshFrame;

    /**
     * Created lazily under the fragment's monitor and reset to null after a flush.
     */
    private List<Item> pendingExposureItems;

    /**
     * Non-null while a recheck after leaving the app is pending; the null check in
     * onPushSwitchResult keeps at most one subscription.
     */
    private Subscription lifecycleSubscription;

    private View dividerLine;

    /**
     * Set when the push-prompt exposure happened while hidden, so flushPendingExposures can send
     * it later.
     */
    private boolean pendingPushOpenExposure;

    private View emptyEnableSettingView;

    // The "enable push" view that is collapsed once push gets switched on.
    private View collapsibleView;

    private final long animationDuration = 150L;

    /**
     * Only advances after a valid page, so a failed or invalid response makes the next load ask
     * for the same page.
     */
    private int pageIndex = 0;

    /**
     * The views are looked up first because initViews needs them. The adapter is created before
     * the presenter starts loading, and listeners are attached last because they use the adapter,
     * list, presenter and prompt text.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.dataSet = new PushHistoryData();
        View viewInflate = layoutInflater.inflate(R.layout.fragment_push_history, viewGroup, false);
        this.enablePushLayout = viewInflate.findViewById(R.id.push_history_enable_push_layout);
        this.dividerLine = viewInflate.findViewById(R.id.push_history_divided_line);
        this.enableSettingText = (TextView) viewInflate.findViewById(R.id.push_history_enable_setting);
        this.stickyListView = (StickyListHeadersListView) viewInflate.findViewById(R.id.push_history_sticky_list);
        initViews();
        initPresenter();
        initListeners();
        return viewInflate;
    }

    private void initViews() {
        initListView();
        checkPushSwitch();
    }

    private void initListView() {
        this.stickyListView.setDrawingListUnderStickyHeader(true);
        this.stickyListView.setAreHeadersSticky(true);
        // The pull-to-refresh frame and its inner list come from the sticky list. The adapter is
        // bound to that inner list but set on the sticky list.
        this.refreshFrame = this.stickyListView.pullToRefreshLayout;
        this.refreshFrame.setHasTopShadow(false);
        this.refreshFrame.setViewState(3);
        this.refreshFrame.setTipsText(getString(R.string.history_push_empty));
        this.listView = this.refreshFrame.getPullToRefreshListView();
        this.adapter = new PushHistoryListAdapter(getContext(), this.listView, this);
        this.adapter.setImageLoadEnabled(false);
        this.stickyListView.setAdapter(this.adapter);
    }

    /**
     * Reads the switch on the io scheduler and applies the result on the main thread. An error is
     * only logged and leaves the prompt as it was.
     */
    private void checkPushSwitch() {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return PushSwitch.isPushEnabled();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean bool) {
                PushHistoryFragment.this.showEnablePushLayout(!bool.booleanValue());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                PushLogger.error("PushHistory", "check push switch failed", th);
            }
        });
    }

    /**
     * The layout and the divider are shown or hidden together. Only when showing does this report
     * the exposure and make the header layout the view that hideEnablePushView collapses; hiding
     * leaves collapsibleView unchanged.
     */
    private void showEnablePushLayout(boolean z) {
        View view = this.enablePushLayout;
        if (view != null && this.dividerLine != null) {
            view.setVisibility(z ? 0 : 8);
            this.dividerLine.setVisibility(!z ? 8 : 0);
            if (z) {
                reportPushOpenExposure();
                this.collapsibleView = this.enablePushLayout;
            }
        }
    }

    private void initPresenter() {
        this.presenter = new PushHistoryPresenter(this);
        this.presenter.loadData(15, this.pageIndex);
    }

    private void initListeners() {
        // Each position change reported by the adapter counts as an item exposure.
        this.adapter.setPageListener(new ChannelListAdapter.ItemPositionListener() {
            @Override
            public void onItemPositionChanged(Item item, int i) {
                PushHistoryFragment.this.reportItemExposure(item);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (DisplayUtils.isFastClick()) {
                    return;
                }
                // Removes the header rows before bounds-checking against the items. Example: with
                // 1 header and 5 items, position 0 gives -1 and is ignored, position 5 gives 4 and
                // is accepted, and position 6 gives 5 and is ignored.
                int headerViewsCount = i - PushHistoryFragment.this.listView.getHeaderViewsCount();
                if (PushHistoryFragment.this.adapter.getItems() != null && headerViewsCount >= 0
                        && headerViewsCount < PushHistoryFragment.this.adapter.getItems().size()) {
                    PushHistoryFragment fragment = PushHistoryFragment.this;
                    fragment.reportItemClick(fragment.getItemByPosition(i));
                    PushHistoryFragment.this.presenter.openArticle(i, PushHistoryFragment.this.getActivity(),
                            PushHistoryFragment.this.getIntent(), PushHistoryFragment.this.getItemByPosition(i), null);
                }
            }
        });
        this.listView.setOnClickFootViewListener(new PullRefreshListView.FootClickListener() {
            @Override
            public void onFootClick() {
                // Requests the page at the current pageIndex, which is the next page after any
                // successful load.
                PushHistoryFragment.this.presenter.loadData(15, PushHistoryFragment.this.pageIndex);
            }
        });
        this.enableSettingText.setOnClickListener(getEnablePushClickListener());
        this.refreshFrame.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the frame back into the same state set in initListView before reloading.
                PushHistoryFragment.this.refreshFrame.setViewState(3);
                PushHistoryFragment.this.presenter.loadData(15, PushHistoryFragment.this.pageIndex);
            }
        });
    }

    @Override
    public void onDataSetChanged(PushHistoryModel pushHistoryModel, PushHistoryGroup pushHistoryGroup) {
        boolean z;
        if (pushHistoryModel != null && pushHistoryModel.isValid()) {
            this.dataSet.merge(pushHistoryModel, pushHistoryGroup);
            this.adapter.setModel(this.dataSet);
            this.adapter.notifyDataSetChanged();
            this.pageIndex++;
            z = true;
        } else {
            z = false;
        }
        if (this.adapter.getModel().isEmpty()) {
            this.refreshFrame.setViewState(1);
            showEmptyEnableSetting();
        } else {
            this.refreshFrame.setViewState(0);
            this.listView.setFootViewAddMore(true, z, false);
        }
    }

    @Override
    public void onNetError() {
        if (this.adapter.getModel().isEmpty()) {
            this.refreshFrame.setViewState(2);
        } else {
            this.listView.setFootViewAddMore(true, true, true);
        }
    }

    // Shows the "enable push" prompt inside the empty layout when push is off.
    private void showEmptyEnableSetting() {
        if (PushSwitch.isPushEnabled()) {
            return;
        }
        showEnablePushLayout(false);
        if (this.emptyEnableSettingView == null) {
            this.emptyEnableSettingView = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_push_history_enable_setting, (ViewGroup) getView(), false);
        }
        if (this.emptyEnableSettingView.getParent() != null) {
            ((ViewGroup) this.emptyEnableSettingView.getParent()).removeView(this.emptyEnableSettingView);
        }
        ViewGroup emptyLayout = this.refreshFrame.getEmptyLayout();
        if (emptyLayout != null) {
            emptyLayout.addView(this.emptyEnableSettingView, -1);
        }
        ViewGroup.LayoutParams layoutParams = this.emptyEnableSettingView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(3, R.id.empty_container);
        }
        // Sets the same shared listener as the header text, then makes this view the target of the
        // collapse.
        this.emptyEnableSettingView.findViewById(R.id.push_history_enable_setting).setOnClickListener(getEnablePushClickListener());
        reportPushOpenExposure();
        this.collapsibleView = this.emptyEnableSettingView;
    }

    /**
     * Lazily created, so repeated calls return one instance.
     */
    private View.OnClickListener getEnablePushClickListener() {
        if (this.enablePushClickListener == null) {
            this.enablePushClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click report is sent right away, whatever the switch result later turns
                    // out to be.
                    PushSwitch.openPushSwitch(PushHistoryFragment.this.getContext(), new PushSwitch.ResultListener() {
                        @Override
                        public void onResult(boolean isTimeOut, boolean isEnabled) {
                            PushHistoryFragment.this.onPushSwitchResult(isTimeOut, isEnabled);
                        }
                    });
                    PushHistoryFragment.this.reportPushOpenClick();
                }
            };
        }
        return this.enablePushClickListener;
    }

    /**
     * Handles three outcomes. No timeout and enabled collapses the prompt with animation and shows
     * a toast. A disabled result, with or without a timeout, starts a one-time lifecycle recheck
     * unless one is pending. A timeout with enabled true matches neither branch and does nothing.
     */
    private void onPushSwitchResult(boolean isTimeOut, boolean isEnabled) {
        if (!isTimeOut && isEnabled) {
            hideEnablePushView(true);
            TipsToaster.getInstance().showPlain("成功开启推送", 1);
            return;
        }
        if (!isEnabled && this.lifecycleSubscription == null) {
            // Re-check the switch when the app comes back from the system settings.
            this.lifecycleSubscription = EventBus.getInstance().observe(AppLifecycleEvent.class).subscribe(new Action1<AppLifecycleEvent>() {
                @Override
                public void call(AppLifecycleEvent appLifecycleEvent) {
                    // Only this event type triggers the recheck, and the prompt is then hidden
                    // without animation. The subscription is ended after the first such event
                    // whatever the switch state; other events leave it active.
                    if (1 == appLifecycleEvent.mEventType) {
                        if (PushSwitch.isPushEnabled()) {
                            PushHistoryFragment.this.hideEnablePushView(false);
                        }
                        if (PushHistoryFragment.this.lifecycleSubscription != null && !PushHistoryFragment.this.lifecycleSubscription.isUnsubscribed()) {
                            PushHistoryFragment.this.lifecycleSubscription.unsubscribe();
                            PushHistoryFragment.this.lifecycleSubscription = null;
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable th) {
                }
            });
        }
    }

    /**
     * Does nothing when no prompt was shown. Otherwise it hides the prompt instantly, or animates
     * its height from the current value to 0 over 150 ms and sets it gone at the end. Example: a
     * prompt 120 px high is redrawn at falling heights from 120 down to 0.
     */
    private void hideEnablePushView(boolean animated) {
        View view = this.collapsibleView;
        if (view == null) {
            return;
        }
        if (!animated) {
            view.setVisibility(View.GONE);
            return;
        }
        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(view.getHeight(), 0);
        valueAnimatorOfInt.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
                if (PushHistoryFragment.this.collapsibleView != null) {
                    PushHistoryFragment.this.collapsibleView.setVisibility(View.GONE);
                }
            }
        });
        valueAnimatorOfInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PushHistoryFragment.this.setCollapsibleHeight(((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        valueAnimatorOfInt.setDuration(150L);
        startAnimator(valueAnimatorOfInt);
    }

    private void startAnimator(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    /**
     * Writes the animated height into the layout params and requests layout; the call is a no-op
     * when the view or its params are missing.
     */
    private void setCollapsibleHeight(int height) {
        View view = this.collapsibleView;
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            this.collapsibleView.requestLayout();
        }
    }

    /**
     * Passes the position straight to the adapter without removing header rows.
     */
    public Item getItemByPosition(int i) {
        return this.adapter.getItemAt(i);
    }

    /**
     * While the page is not shown, the exposure is only flagged under the fragment's lock so
     * flushPendingExposures can send it later.
     */
    private void reportPushOpenExposure() {
        if (!this.isShown) {
            synchronized (this) {
                this.pendingPushOpenExposure = true;
                return;
            }
        }
        AreaElementReport.create().setArea("list_article").setElement(BossCommentParams.ofAction("push_open", "")).send();
    }

    private void reportPushOpenClick() {
        ElementAreaReport.create().setArea("list_article")
                .setAction(BossCommonParams.clickAction())
                .setElement(BossCommentParams.ofAction("push_open", "")).send();
    }

    /**
     * Items exposed while the page is hidden are queued rather than reported.
     */
    private void reportItemExposure(Item item) {
        if (!this.isShown) {
            addPendingExposure(item);
            return;
        }
        AreaElementReport.create().setArea("list_article").setElement(ElementInfoBuilder.buildElementInfo(item)).send();
    }

    /**
     * A null item produces no click report.
     */
    private void reportItemClick(Item item) {
        if (item == null) {
            return;
        }
        ElementAreaReport.create().setArea("list_article")
                .setAction(BossCommonParams.clickAction()).setElement(ElementInfoBuilder.buildElementInfo(item)).send();
    }

    private synchronized List<Item> getPendingExposureItems() {
        if (this.pendingExposureItems == null) {
            this.pendingExposureItems = new ArrayList<>();
        }
        return this.pendingExposureItems;
    }

    private synchronized void addPendingExposure(Item item) {
        getPendingExposureItems().add(item);
    }

    // Sends the exposure reports that were queued while the page was hidden.
    private synchronized void flushPendingExposures() {
        if (this.pendingPushOpenExposure) {
            reportPushOpenExposure();
            this.pendingPushOpenExposure = false;
        }
        if (this.pendingExposureItems != null && this.pendingExposureItems.size() > 0) {
            for (Item item : this.pendingExposureItems) {
                reportItemExposure(item);
            }
            this.pendingExposureItems = null;
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        flushPendingExposures();
    }

    @Override
    public int getItemType(Item item) {
        PushHistoryListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            return listAdapter.computeItemType(listAdapter.defaultViewType, item);
        }
        return 0;
    }

    @Override
    public void onTextSizeChange() {
        ChannelListStyle.updateTitlePaint();
        this.presenter.updateItems(this.adapter.getItems());
        this.adapter.refresh();
    }

    @Override
    public void onItemRead(String str) {
        NewsReadPrefs.markRead(str);
        if (this.adapter != null) {
            this.adapter.onPageEvent(str);
        }
    }

    @Override
    public void startNextActivity(int i, Item item, Map<String, String> map) {
        if (this.presenter != null) {
            this.presenter.openArticle(i, getActivity(), getIntent(), item, map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.destroy();
        // Ends a lifecycle recheck that is still pending so it cannot run after the fragment is
        // gone.
        if (this.lifecycleSubscription != null && !this.lifecycleSubscription.isUnsubscribed()) {
            this.lifecycleSubscription.unsubscribe();
        }
    }

    @Override
    protected ElementClickReport decorateClickReport(ElementClickReport elementClickReport) {
        return elementClickReport.setRefArea("top_bar");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        checkPushSwitch();
    }

    @Override
    public String getBossPageId() {
        return "43";
    }
}
