/*
 * Keeps a subscription tab view in step with subscription changes by listening to RSS media,
 * focus-tag and follow changes, plus account events of types 1 and 3. Every source event except
 * account events goes through requestRefresh, which either refreshes at once or only sets a
 * pending flag that flushPendingRefresh later acts on. Each refresh also tells the tab whether the
 * empty-channel state has flipped since the last refresh, tracked in lastState. Nothing happens
 * until a tab view is set.
 */
package com.tencent.reading.ui;

import com.tencent.reading.subscription.data.FocusBusEvent;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusChangeListener;
import com.tencent.reading.subscription.data.FocusEventListener;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.model.SubscriptionUtils;
import com.tencent.reading.subscription.tab.SubscriptionTabView;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 订阅源变化后刷新订阅源列表
 */
public class SubscriptionRefresher implements FocusChangeListener, FocusEventListener, RssMediaChangeListener {
    private SubscriptionTabView tabView;
    /**
     * Set when a refresh was asked for but put off; only flushPendingRefresh clears it.
     */
    private boolean pendingRefresh = false;
    private boolean deferUntilVisible = false;
    /**
     * Holds 0 or 1 from computeState as of the last refresh. It is seeded in the constructor, so
     * the first refresh reports a change only if the state moved since construction.
     */
    private int lastState;
    private CompositeSubscription subscriptions;

    public SubscriptionRefresher() {
        lastState = computeState();
        subscriptions = new CompositeSubscription();
    }

    public void setTabView(SubscriptionTabView tabView) {
        this.tabView = tabView;
    }

    public void clearTabView() {
        this.tabView = null;
    }

    public void setDeferUntilVisible(boolean maskVisible) {
        this.deferUntilVisible = maskVisible;
    }

    /**
     * The flag is cleared even when no tab view is set, and in that case the put-off refresh is
     * dropped.
     */
    public void flushPendingRefresh() {
        if (pendingRefresh) {
            refreshData();
            pendingRefresh = false;
        }
    }

    public void register() {
        RssMediaManager.getInstance().addListener(this);
        FocusTagManager.getInstance().registerListener(this);
        FollowManager.getInstance().register(this);
        subscribeAccountEvents();
    }

    private void subscribeAccountEvents() {
        subscriptions.add(EventBus.getInstance()
                .observe(AccountEvent.class)
                .filter(new Func1<AccountEvent, Boolean>() {
                    @Override
                    public Boolean call(AccountEvent accountEvent) {
                        return accountEvent.mEventType == 1 ||
                                accountEvent.mEventType == 3;

                    }
                })
                .subscribe(
                        new Action1<AccountEvent>() {
                            @Override
                            public void call(AccountEvent accountEvent) {
                                refreshData();
                            }
                        }
                )
        );
    }

    public void unregister() {
        RssMediaManager.getInstance().removeListener(this);
        FocusTagManager.getInstance().unregisterListener(this);
        FollowManager.getInstance().unregister(this);
        // An unsubscribed RxJava CompositeSubscription unsubscribes anything added to it later, so
        // calling register again on this instance does not bring back account events.
        subscriptions.unsubscribe();
    }

    public void refreshData() {
        if (tabView != null) {
            tabView.refreshData(hasStateChanged());
        }
    }

    private void requestRefresh() {
        if (tabView == null) {
            return;
        }
        // When this flag is set, the tab refreshes now unless its list is in the middle of a
        // pull-to-refresh, in which case the refresh waits. When it is clear, the refresh always
        // waits for flushPendingRefresh.
        if (deferUntilVisible) {
            if (SubscriptionUtils.isPullRefreshing(tabView.getController())) {
                pendingRefresh = true;
            } else {
                refreshData();
            }
        } else {
            pendingRefresh = true;
        }
    }

    private boolean hasStateChanged() {
        int newState = computeState();
        // Reading the state also stores it. If the state went from 1 to 0, this call returns true
        // and an immediate second call returns false.
        boolean changed = lastState != newState;
        lastState = newState;
        return changed;
    }

    private int computeState() {
        if (SubscriptionUtils.shouldShowEmptySubChannel()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onFocusChange(FocusChangeEvent event) {
        // Focus changes of type 10 are ignored, and any other type requests a refresh.
        if (event.getEventType() == 10) {
            return;
        }
        requestRefresh();
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent event) {
        // Changes from sources 14 and 6 are skipped.
        if (event.getSource() != 14 && event.getSource() != 6) {
            requestRefresh();
        }
    }

    @Override
    public void onFocusEvent(FocusBusEvent event) {
        requestRefresh();
    }
}
