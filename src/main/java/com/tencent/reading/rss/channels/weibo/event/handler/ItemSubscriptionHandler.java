/*
 * Subscribes or unsubscribes the media source behind a list item when an item-subscription event
 * arrives for the formatter's channel. Each request goes through RssMediaManager with code 18, is
 * delivered on the Android main thread, and is kept in requestSubscriptions so release can cancel
 * pending ones. When a request terminates the formatter's list is refreshed whatever the outcome.
 * A type-1 result also shows a one-time focus tip after subscribing or clears focus state after
 * unsubscribing, and an error shows a failure tip.
 */
package com.tencent.reading.rss.channels.weibo.event.handler;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.formatter.BaseRssContentFormatter;
import com.tencent.reading.rss.channels.weibo.event.ItemSubscriptionEvent;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.utils.StringUtils;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

public class ItemSubscriptionHandler extends BaseEventSubscriber<ItemSubscriptionEvent> {

    private WeakReference<BaseRssContentFormatter> formatterRef;

    /**
     * Holds in-flight subscribe and unsubscribe requests, apart from the base class's composite,
     * so they can be cancelled as one group.
     */
    private CompositeSubscription requestSubscriptions;

    public ItemSubscriptionHandler(BaseRssContentFormatter formatter) {
        this.formatterRef = new WeakReference<>(formatter);
        this.requestSubscriptions = new CompositeSubscription();
    }

    @Override
    public void release() {
        // unsubscribe cancels pending requests and closes the composite; any request added to it
        // later is unsubscribed at once.
        this.requestSubscriptions.unsubscribe();
        this.requestSubscriptions.clear();
    }

    @Override
    public boolean shouldHandle(ItemSubscriptionEvent event) {
        if (event == null) {
            return false;
        }
        if (event.channel == null) {
            return false;
        }
        if (this.formatterRef == null) {
            return false;
        }
        if (this.formatterRef.get() == null) {
            return false;
        }
        // A collected formatter or a null event channel rejects the event before this comparison.
        return event.channel.equals(this.formatterRef.get().getChannel());
    }

    // Toggles the item's subscription: unsubscribes a subscribed item, subscribes otherwise.
    @Override
    public boolean handle(ItemSubscriptionEvent event) {
        // event.item must be non-null here, since shouldHandle does not check it.
        if (event.item.isSubscribe()) {
            unsubscribeItem(event.item);
        } else {
            subscribeItem(event.item);
        }
        return true;
    }

    public void subscribeItem(Item item) {
        if (item != null) {
            subscribeCard(item.getCard());
        }
    }

    public void subscribeCard(RssCatListItem bean) {
        // A request is sent only when the card has a non-empty chlid, or both coral uin and uid
        // are non-empty; otherwise nothing happens and the list is not refreshed.
        if (bean != null && (bean.getChlid().length() > 0 || (!StringUtils.isEmpty(bean.getCoral_uin()) && !StringUtils.isEmpty(bean.getCoral_uid())))) {
            // observeOn moves the result callbacks and doOnTerminate onto the main thread, where
            // the list refresh and tips run.
            this.requestSubscriptions.add(RssMediaManager.getInstance().fetchItems(bean, 18).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    if (ItemSubscriptionHandler.this.formatterRef != null && ItemSubscriptionHandler.this.formatterRef.get() != null) {
                        ItemSubscriptionHandler.this.formatterRef.get().notifyListChanged();
                    }
                }
            }).subscribe(new RxSubscriber() {

                boolean resultReceived = false;

                public void handleResult(TypedResult<RssMediaChangeEvent> result) {
                    if (ItemSubscriptionHandler.this.formatterRef != null) {
                        BaseRssContentFormatter itemListAdapter = ItemSubscriptionHandler.this.formatterRef.get();
                        if (itemListAdapter != null) {
                            this.resultReceived = true;
                            // Only a type-1 result shows the focus tip and refreshes at once;
                            // other types wait for the terminate refresh.
                            if (result.getType() == 1) {
                                Context context = itemListAdapter.getHostContext();
                                if (context != null) {
                                    FocusTagHelper.showFocusTagTipOnce(context);
                                }
                                itemListAdapter.notifyListChanged();
                            }
                        }
                    }
                }

                @Override
                public void onNext(Object obj) {
                    // RxSubscriber hands over untyped values, so the value is cast to TypedResult
                    // before handling.
                    handleResult((TypedResult) obj);
                }

                @Override
                public void onError(Throwable e) {
                    if (ItemSubscriptionHandler.this.formatterRef.get() != null) {
                        ItemSubscriptionHandler.this.formatterRef.get().notifyListChanged();
                        FocusTagHelper.showFocusFailureTip();
                    }
                }
            }));
        }
    }

    public void unsubscribeItem(Item item) {
        if (item != null) {
            unsubscribeCard(item.getCard());
        }
    }

    public void unsubscribeCard(RssCatListItem bean) {
        // Same eligibility rule as subscribeCard: a non-empty chlid, or both coral uin and uid.
        if (bean != null && (bean.getChlid().length() > 0 || (!StringUtils.isEmpty(bean.getCoral_uin()) && !StringUtils.isEmpty(bean.getCoral_uid())))) {
            // Unsubscribing goes through fetchItemsWhenReady with the same code 18.
            this.requestSubscriptions.add(RssMediaManager.getInstance().fetchItemsWhenReady(bean, 18).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    if (ItemSubscriptionHandler.this.formatterRef.get() != null) {
                        ItemSubscriptionHandler.this.formatterRef.get().notifyListChanged();
                    }
                }
            }).subscribe(new RxSubscriber() {

                boolean resultReceived = false;

                public void handleResult(TypedResult<RssMediaChangeEvent> result) {
                    if (ItemSubscriptionHandler.this.formatterRef.get() != null) {
                        // A type-1 result refreshes the list and clears the focus state; other
                        // result types only mark that a result arrived.
                        if (result.getType() == 1) {
                            ItemSubscriptionHandler.this.formatterRef.get().notifyListChanged();
                            FocusTagHelper.clearFocusState();
                        }
                        this.resultReceived = true;
                    }
                }

                @Override
                public void onNext(Object obj) {
                    handleResult((TypedResult) obj);
                }

                @Override
                public void onError(Throwable e) {
                    if (ItemSubscriptionHandler.this.formatterRef.get() != null) {
                        ItemSubscriptionHandler.this.formatterRef.get().notifyListChanged();
                        FocusTagHelper.showFocusRemovalFailureTip();
                    }
                }
            }));
        }
    }
}
