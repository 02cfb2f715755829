/*
 * Handles subscribe-button events for Items in the same shape as FocusTagSubscribePresenter, but
 * works against FollowManager. The follow state is read synchronously, one JSON request flips it,
 * and the button is disabled while that request runs. On termination the button is re-enabled and
 * reset from FollowManager, and then its map entry is dropped. findViewForItem guards every UI
 * step by checking that the button's my_sub_qa_item tag still equals the event's item.
 */
package com.tencent.reading.subscription.event;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.event.handler.BaseEventSubscriber;
import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.index.WeakValueMap;
import com.tencent.reading.ui.view.subscribe.BaseAbsSubscribeView;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @说明 Item 订阅按钮事件管理器
 */
public class ItemSubscribePresenter extends BaseEventSubscriber<ItemViewEvent> {

    /**
     * Maps each item to the button of its latest event; entries are removed when a request
     * terminates or on release().
     */
    private WeakValueMap<Item, BaseAbsSubscribeView> viewMap;

    public ItemSubscribePresenter() {
        viewMap = new WeakValueMap<>();
    }

    @Override
    public Subscription subscribe() {
        return super.subscribe();
    }

    @Override
    public void release() {
        super.release();
        viewMap.clear();
    }

    @Override
    public boolean shouldHandle(ItemViewEvent event) {
        return event.item != null && event.view != null;
    }

    /**
     * 处理订阅按钮点击事件
     */
    @Override
    public boolean handle(final ItemViewEvent event) {
        // Registered before the request starts, so the subscribe, next, error and done actions can
        // reach the button through findViewForItem.
        viewMap.put(event.item, event.view);
        if (event.item != null) {
            // Items lacking an id or a chlid get no request.
            if (!TextUtils.isEmpty(event.item.getId()) && !TextUtils.isEmpty(event.item.getChlid())) {
                // Read synchronously before the request, so a plain final local is enough for the
                // callbacks; FocusTagSubscribePresenter needs an array instead.
                final boolean followed = FollowManager.getInstance().isFollowed(event.item.getId());
                // Passes 1 when the item is already followed and 0 otherwise. The request runs on
                // io, delivers on the main thread and stops when the button detaches. Placed below
                // subscribeOn, doOnSubscribe disables the button on the subscribing thread.
                addSubscription(FollowManager.getInstance()
                        .requestJson(event.item.getChlid(), event.item.getId(), followed ? 1 : 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindView(event.view))
                        .doAfterTerminate(createDoneAction(event.item))
                        .doOnSubscribe(createSubscribingAction(event.item))
                        .subscribe(new Action1<JSONObject>() {
                                       @Override
                                       public void call(JSONObject jsonObject) {
                                           // Any emitted JSON counts as success: its content is
                                           // not inspected, only whether the button still shows
                                           // this item.
                                           if (findViewForItem(event.item).first) {
                                               if (followed) {
                                                   FocusTagHelper.clearFocusState();
                                               } else {
                                                   FocusTagHelper.showFocusTagTip();
                                               }
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The button is re-synced from FollowManager before the
                                        // removal-failure tip, which is shown for failures in both
                                        // directions.
                                        if (findViewForItem(event.item).first) {
                                            refreshState(event.item);
                                            FocusTagHelper.showFocusRemovalFailureTip();
                                        }
                                    }
                                }));
            }
        }
        return true;
    }

    private Action0 createSubscribingAction(final Item item) {
        return new Action0() {
            @Override
            public void call() {
                Pair<Boolean, BaseAbsSubscribeView> pair = findViewForItem(item);
                if (pair.first) {
                    pair.second.setEnabled(false);
                }
            }
        };
    }

    private Action0 createDoneAction(final Item item) {
        return new Action0() {
            @Override
            public void call() {
                // Runs after the next and error actions; refreshState must come before removeView
                // because it looks the button up in the map.
                refreshState(item);
                removeView(item);
            }
        };
    }

    private void refreshState(final Item item) {
        Pair<Boolean, BaseAbsSubscribeView> pair = findViewForItem(item);
        // Nothing to do once the entry is gone or the view was collected.
        if (pair.second == null) {
            return;
        }
        pair.second.setEnabled(true);
        // Re-enabled in every case, but a button now showing another item keeps its own subscribed
        // state.
        if (!pair.first) {
            return;
        }
        // Read synchronously from FollowManager, so the button reflects whatever state
        // FollowManager holds after the request.
        final boolean subscribed = FollowManager.getInstance().isFollowed(item.getId());
        pair.second.setSubscribedState(subscribed);
    }

    /**
     * Returns the mapped button and whether its my_sub_qa_item tag equals this item. For example,
     * a button mapped for item A but rebound to show item B gives (false, button).
     */
    private Pair<Boolean, BaseAbsSubscribeView> findViewForItem(Item item) {
        if (item == null) {
            return Pair.create(false, null);
        }
        BaseAbsSubscribeView view = viewMap.get(item);
        boolean available = false;
        if (view != null) {
            Object tag = view.getTag(R.id.my_sub_qa_item);
            if (tag != null && tag instanceof Item) {
                available = ((Item) tag).equals(item);
            }
        }
        return new Pair<>(available, view);
    }

    private void removeView(Item item) {
        if (item != null) {
            viewMap.remove(item);
        }
    }
}
