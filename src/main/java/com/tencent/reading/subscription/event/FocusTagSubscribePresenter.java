/*
 * Handles focus-tag button events. Each accepted event registers its view in viewMap under the
 * tag, looks up whether the tag is followed, and then unfollows or follows it. The button is
 * disabled when the request starts. When the request ends, refreshState re-enables it and re-reads
 * the follow state, and the map entry is removed. Every UI step goes through findViewForTag, which
 * reports a view as usable only while its stored FocusTag still equals the event's tag, so buttons
 * recycled for other tags are left alone.
 */
package com.tencent.reading.subscription.event;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.reading.search.helper.FocusTagHelper;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.rss.channels.weibo.event.handler.BaseEventSubscriber;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.index.WeakValueMap;
import com.tencent.reading.ui.view.subscribe.BaseAbsSubscribeView;
import com.tencent.readingplus.R;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @说明 关注标签订阅事件管理器
 */
public class FocusTagSubscribePresenter extends BaseEventSubscriber<FocusTagViewEvent> {
    /**
     * Maps each tag to the button of its latest event. A later event for an equal tag replaces the
     * view, and entries are removed when a request terminates or on release().
     */
    private WeakValueMap<FocusTag, BaseAbsSubscribeView> viewMap;

    public FocusTagSubscribePresenter() {
        viewMap = new WeakValueMap<FocusTag, BaseAbsSubscribeView>();
    }


    @Override
    public Subscription subscribe() {
        return super.subscribe();
    }


    @Override
    public void release() {
        // Clears the map after the base release, so no button stays reachable from this presenter.
        super.release();
        viewMap.clear();
    }

    @Override
    public boolean shouldHandle(FocusTagViewEvent event) {
        return event.tag != null && event.view != null;
    }

    @Override
    public boolean handle(final FocusTagViewEvent event) {
        if (event != null && event.tag != null) {
            event.tag.setType(event.tag.getType());
            // Turns a null vtype into an empty string before the tag is used as a map key and
            // passed to FocusTagManager.
            if (TextUtils.isEmpty(event.tag.getVtype())) {
                event.tag.setVtype("");
            }
            // Registered before the request starts, so the subscribe, next, error and done actions
            // can all find the button through findViewForTag.
            viewMap.put(event.tag, event.view);
            if (event.tag != null && !TextUtils.isEmpty(event.tag.getTagName()) && !TextUtils.isEmpty(event.tag.getTagId())) {
                // A one-element array, because the anonymous classes can only capture final
                // locals. flatMap writes the looked-up state, and the next action reads it to pick
                // the tip.
                final boolean[] followed = new boolean[1];
                // The lookup and the follow call run on the io scheduler, results arrive on the
                // main thread, and bindView ends the stream when the button detaches.
                // doOnSubscribe sits below subscribeOn, so the button is disabled on the
                // subscribing thread and not on io. doAfterTerminate runs after the next and error
                // actions.
                addSubscription(FocusTagManager.getInstance()
                        .isTagFollowed(event.tag)
                        .flatMap(new Func1<Boolean, Observable<TypedResult<FocusChangeEvent>>>() {

                            @Override
                            public Observable<TypedResult<FocusChangeEvent>> call(Boolean isFollowed) {
                                followed[0] = isFollowed;
                                // An already-followed tag is unfollowed; otherwise it is followed.
                                // Both calls pass the same second argument, 3.
                                return followed[0] ? FocusTagManager.getInstance().unfollowTag(event.tag, 3)
                                        : FocusTagManager.getInstance().followTag(event.tag, 3);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindView(event.view))
                        .doAfterTerminate(createDoneAction(event.tag))
                        .doOnSubscribe(createSubscribingAction(event.tag))
                        .subscribe(new Action1<TypedResult<FocusChangeEvent>>() {
                            @Override
                            public void call(TypedResult<FocusChangeEvent> result) {
                                // Acts only if the mapped button still carries this tag and the
                                // result type is 1; followed[0] being true means the call was an
                                // unfollow.
                                if (findViewForTag(event.tag).first && result.getType() == 1) {
                                    if (followed[0]) {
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
                                        // The button is re-synced with the stored state first. The
                                        // same removal-failure tip is shown whether the failed
                                        // call was a follow or an unfollow.
                                        if (findViewForTag(event.tag).first) {
                                            refreshState(event.tag);
                                            FocusTagHelper.showFocusRemovalFailureTip();
                                        }
                                    }
                                }));
            }
        }
        return true;
    }

    private Action0 createSubscribingAction(final FocusTag tag) {
        return new Action0() {
            @Override
            public void call() {
                Pair<Boolean, BaseAbsSubscribeView> pair = findViewForTag(tag);
                if (pair.first) {
                    pair.second.setEnabled(false);
                }
            }
        };
    }

    private Action0 createDoneAction(final FocusTag tag) {
        return new Action0() {
            @Override
            public void call() {
                // refreshState needs the map entry, so it must run before removeView; in the
                // reverse order the button would never be re-enabled.
                refreshState(tag);
                removeView(tag);
            }
        };
    }

    private void refreshState(final FocusTag tag) {
        final Pair<Boolean, BaseAbsSubscribeView> pair = findViewForTag(tag);
        // Re-enabled even when it now shows another tag, but its subscribed state is only touched
        // while it still shows this one.
        if (pair.second != null) {
            pair.second.setEnabled(true);
        }
        if (!pair.first) {
            return;
        }
        // Looked up asynchronously and written on the main thread; this stream is bound to the
        // view's attachment but is not registered with addSubscription.
        FocusTagManager.getInstance().isTagFollowed(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindView(pair.second))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean subscribed) {
                        pair.second.setSubscribedState(subscribed);
                    }
                });
    }

    /**
     * Returns the mapped view together with whether it still shows this tag, judged by equals
     * against the FocusTag stored under my_sub_topic_item. For example, if view V was mapped for
     * tag A and then rebound to show tag B, the lookup for A returns (false, V), so A's tips and
     * state updates skip V.
     */
    private Pair<Boolean, BaseAbsSubscribeView> findViewForTag(FocusTag tag) {
        if (tag == null) {
            return Pair.create(false, null);
        }
        BaseAbsSubscribeView view = viewMap.get(tag);
        boolean available = false;
        if (view != null) {
            Object tv = view.getTag(R.id.my_sub_topic_item);
            if (tv != null && tv instanceof FocusTag) {
                available = ((FocusTag) tv).equals(tag);
            }
        }
        return new Pair<Boolean, BaseAbsSubscribeView>(available, view);
    }

    private void removeView(FocusTag tag) {
        if (tag != null) {
            viewMap.remove(tag);
        }
    }

}
