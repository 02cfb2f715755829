/*
 * Turns subscription data changes into view reloads. After register, it listens to
 * RssMediaManager, FocusTagManager and FollowManager callbacks and to reset and account bus
 * events; unregister removes all of them. Depending on visibility, an attached view and whether a
 * pull refresh is running, a change either calls refreshView at once or sets pendingRefresh, and
 * refreshIfPending later carries out the deferred reload. Each reload tells the view whether the
 * channel has switched between its empty and non-empty state since the previous reload.
 */
package com.tencent.reading.subscription.tab;

import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusChangeListener;
import com.tencent.reading.subscription.data.FocusBusEvent;
import com.tencent.reading.subscription.data.FocusEventListener;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.ResetEvent;
import com.tencent.reading.subscription.model.SubscriptionUtils;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SubChannelPresenter implements FocusChangeListener, FocusEventListener, RssMediaChangeListener {
    private SubscriptionTabView view;
    /**
     * Set when a change arrives that cannot be reloaded right now; cleared by refreshView or
     * refreshIfPending.
     */
    private boolean pendingRefresh = false;
    private boolean visible = false;
    /**
     * Computed once at construction, so the first reload reports a change only if the empty state
     * differs from that moment.
     */
    private int lastStateType = currentStateType();
    /**
     * Holds the bus subscriptions so unregister can drop them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void setView(SubscriptionTabView baseView) {
        this.view = baseView;
    }

    public void detachView() {
        this.view = null;
    }

    public void setVisible(boolean z) {
        this.visible = z;
    }

    public void refreshIfPending() {
        if (this.pendingRefresh) {
            refreshView();
            this.pendingRefresh = false;
        }
    }

    public void register() {
        RssMediaManager.getInstance().addListener(this);
        FocusTagManager.getInstance().registerListener(this);
        FollowManager.getInstance().register(this);
        this.subscriptions.add(subscribeLoginEvent());
        subscribeAccountEvents();
    }

    private void subscribeAccountEvents() {
        // Only account events of type 1 or 3 pass the filter, and each one reloads immediately,
        // whether or not the view is visible.
        this.subscriptions.add(EventBus.getInstance().observe(AccountEvent.class).filter(new Func1<AccountEvent, Boolean>() {
            @Override
            public Boolean call(AccountEvent accountEvent) {
                return Boolean.valueOf(accountEvent.mEventType == 1 || accountEvent.mEventType == 3);
            }
        }).subscribe(new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                handleAccountEvent(accountEvent);
            }

            public void handleAccountEvent(AccountEvent accountEvent) {
                SubChannelPresenter.this.refreshView();
            }
        }));
    }

    public void unregister() {
        RssMediaManager.getInstance().removeListener(this);
        FocusTagManager.getInstance().unregisterListener(this);
        FollowManager.getInstance().unregister(this);
        this.subscriptions.unsubscribe();
    }

    private Subscription subscribeLoginEvent() {
        // Each reset event reloads immediately, visible or not.
        return EventBus.getInstance().observe(ResetEvent.class).subscribe(new Action1<ResetEvent>() {
            @Override
            public void call(ResetEvent resetEvent) {
                handleResetEvent(resetEvent);
            }

            public void handleResetEvent(ResetEvent resetEvent) {
                SubChannelPresenter.this.refreshView();
            }
        });
    }

    public void refreshView() {
        if (this.view != null) {
            // checkStateChanged is called only here, so lastStateType advances once per actual
            // reload.
            this.view.refreshData(checkStateChanged());
            // The reload just made is the one a pending refresh waited for.
            this.pendingRefresh = false;
        }
    }

    private void handleRssMediaEvent(RssMediaChangeEvent rssMediaChangeEvent) {
        if (rssMediaChangeEvent == null) {
            return;
        }
        // Source 6 or notifyEnabled events skip the pull-refresh check: they reload when visible
        // and otherwise wait for refreshIfPending. All other sources go through handleDataChange.
        if (rssMediaChangeEvent.getSource() == 6 || rssMediaChangeEvent.notifyEnabled) {
            if (this.visible) {
                refreshView();
                return;
            } else {
                this.pendingRefresh = true;
                return;
            }
        }
        handleDataChange();
    }

    // Refreshes now only when visible and not deferred; otherwise marks a refresh as pending.
    private void handleDataChange() {
        // With no view attached, the change is dropped and pendingRefresh stays as it was.
        if (this.view != null) {
            if (this.visible) {
                if (SubscriptionUtils.isPullRefreshing(this.view.getController())) {
                    this.pendingRefresh = true;
                    return;
                } else {
                    refreshView();
                    return;
                }
            }
            this.pendingRefresh = true;
        }
    }

    private boolean checkStateChanged() {
        int currentStateType = currentStateType();
        // Example: with lastStateType 1 and the channel now empty, the current value is 0, so this
        // returns true and stores 0; an immediate second call returns false.
        boolean z = this.lastStateType != currentStateType;
        this.lastStateType = currentStateType;
        return z;
    }

    private int currentStateType() {
        if (SubscriptionUtils.shouldShowEmptySubChannel()) {
            // 0 stands for the empty subscription channel, 1 for the filled one.
            return 0;
        }
        return 1;
    }

    @Override
    public void onFocusChange(FocusChangeEvent focusChangeEvent) {
        // Focus changes of type 10 cause no reload.
        if (focusChangeEvent.getType() == 10) {
            return;
        }
        handleDataChange();
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent rssMediaChangeEvent) {
        // Sources 14 and 33 are dropped before any other handling.
        if (rssMediaChangeEvent.getSource() == 14) {
            return;
        }
        if (rssMediaChangeEvent.getSource() == 33) {
            return;
        }
        handleRssMediaEvent(rssMediaChangeEvent);
    }

    @Override
    public void onFocusEvent(FocusBusEvent focusBusEvent) {
        handleDataChange();
    }
}
