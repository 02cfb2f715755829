/*
 * Reacts to category subscribe events. shouldHandle drops events whose view no longer shows the
 * item, and handle toggles the subscription according to RssMediaManager's current state.
 * subscribe and unsubscribe each start an Rx request for the item and disable the button when that
 * request is subscribed. They deliver results on the Android main thread. After termination they
 * re-enable the button, set its state from RssMediaManager again and release the event. Outcomes
 * are reported through tips and the event's optional callbacks, and each request is registered
 * with addSubscription.
 */
package com.tencent.reading.subscription.event;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.event.handler.BaseEventSubscriber;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.subscribe.BaseAbsSubscribeView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 分类列表项订阅/取消订阅事件管理器
 */
public class CatSubscribePresenter extends BaseEventSubscriber<CatSubscribeEvent> {

    /** Starts handling the subscribe events posted on the event bus, for the app's lifetime. */
    public void init() {
        subscribe();
    }

    @Override
    public boolean shouldHandle(CatSubscribeEvent event) {
        // Events whose view was collected, released or rebound to another item are rejected here.
        return event.isCurrent();
    }

    /**
     * 已订阅则取消订阅，否则订阅
     */
    @Override
    public boolean handle(CatSubscribeEvent event) {
        // The direction of the toggle is read once, at handling time; restoreState reads the state
        // again when the request ends.
        if (RssMediaManager.getInstance().isItemSubscribed(event.catItem)) {
            unsubscribe(event);
        } else {
            subscribe(event);
        }
        return true;
    }

    public void subscribe(final CatSubscribeEvent event) {
        if (event == null) {
            return;
        }
        final RssCatListItem catItem = event.catItem;
        if (!isValidItem(catItem)) {
            return;
        }
        // Operator order matters. doAfterTerminate sits after observeOn, so the post action runs
        // on the main thread after onNext and onError have finished, while the event's callbacks
        // are still set. doOnSubscribe runs on whichever thread calls subscribe.
        addSubscription(RssMediaManager.getInstance().fetchItems(catItem, event.index)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(createPostAction(event))
                .doOnSubscribe(createPreAction(event))
                .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                    @Override
                    public void onNext(TypedResult<RssMediaChangeEvent> result) {
                        // Only a result of type 1 whose view still shows this item gives the tip
                        // and the success callback; other results are dropped.
                        if (result.getType() == 1 && event.isCurrent()) {
                            TipsToaster.getInstance().showDefault(Application.getInstance().getResources().getString(R.string.focus_tag_tip));
                            if (event.successCallback != null) {
                                event.successCallback.call(SubOperation.ADD, catItem);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // There is no isCurrent check on this path: the error callback and failure
                        // tip run whether or not the view still shows the item.
                        if (event.errorCallback != null) {
                            event.errorCallback.call(SubOperation.ADD, e);
                        }
                        FocusTagHelper.showFocusFailureTip();
                    }
                }));
    }


    public void unsubscribe(final CatSubscribeEvent event) {
        if (event == null) {
            return;
        }
        final RssCatListItem catItem = event.catItem;
        if (!isValidItem(catItem)) {
            return;
        }

        // Uses fetchItemsWhenReady instead of fetchItems, with the same threading and the same pre
        // and post actions as subscribe.
        addSubscription(RssMediaManager.getInstance().fetchItemsWhenReady(catItem, event.index)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(createPostAction(event))
                .doOnSubscribe(createPreAction(event))
                .subscribe(new RxSubscriber<TypedResult<RssMediaChangeEvent>>() {
                    @Override
                    public void onNext(TypedResult<RssMediaChangeEvent> result) {
                        if (result.getType() == 1 && event.isCurrent()) {
                            FocusTagHelper.clearFocusState();
                            if (event.successCallback != null) {
                                event.successCallback.call(SubOperation.DELETE, catItem);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors for a view that was collected, released or rebound are dropped
                        // without a tip or callback.
                        if (event.isCurrent()) {
                            FocusTagHelper.showFocusRemovalFailureTip();
                            if (event.errorCallback != null) {
                                event.errorCallback.call(SubOperation.DELETE, e);
                            }
                        }
                    }
                }));
    }

    /**
     * Disabling the button blocks repeated taps while the request is in flight; a collected view
     * is skipped.
     */
    private Action0 createPreAction(final CatSubscribeEvent event) {
        return new Action0() {
            @Override
            public void call() {
                if (event == null) {
                    return;
                }
                BaseAbsSubscribeView view = event.getView();
                if (view != null) {
                    view.setEnabled(false);
                }
            }
        };
    }

    private Action0 createPostAction(final CatSubscribeEvent event) {
        return new Action0() {
            @Override
            public void call() {
                if (event == null) {
                    return;
                }
                // restoreState must run before release. release nulls catItem and the view
                // reference, after which isCurrent is false and the button would stay disabled.
                restoreState(event);
                event.release();
            }
        };
    }

    /**
     * Java precedence reads this as: chlid non-empty, or coral uin and coral uid both non-empty.
     * For example, an empty chlid with only the uin set fails, while an empty chlid with both uin
     * and uid set passes.
     */
    private boolean isValidItem(RssCatListItem catItem) {
        return catItem != null && (catItem.getChlid().length() > 0
                        || !StringUtils.isEmpty((CharSequence) catItem.getCoral_uin())
                        && !StringUtils.isEmpty((CharSequence) catItem.getCoral_uid())
        );
    }

    private void restoreState(final CatSubscribeEvent event) {
        // Skipped when the view now shows another item, so a recycled button is not overwritten
        // with this item's state.
        if (!event.isCurrent()) {
            return;
        }
        BaseAbsSubscribeView view = event.getView();
        if (view != null) {
            view.setEnabled(true);
            // The subscribed state is read fresh from RssMediaManager, so the button shows
            // whatever state RssMediaManager holds once the request has ended, after success or
            // failure alike.
            view.setSubscribedState(RssMediaManager.getInstance().isItemSubscribed(event.catItem));
        }
    }
}
