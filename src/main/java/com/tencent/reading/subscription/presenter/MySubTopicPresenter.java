/*
 * Fills and edits the list of tags a user follows, shown by MySubTopicFragment, from a per-user
 * local tag cache and a cursor-paged topic request. refresh resets the cursor and the list.
 * Offline it reads only the cache; online it emits the cached tags and then the network page, in
 * that order, each wrapped with a type (0 for cache, 1 for network) so the handler can tell them
 * apart. Each of the four loads stores the next cursor and has-more flag in doOnNext before its
 * subscriber edits the item list on the main thread. The list's first entry is a header slot (a
 * FocusEventBase, or the String "topic" after setTopicHeader), and insertTag and setTopicHeader
 * work around it; every subscription ends at fragment detach, and onStop calls unsubscribeAll.
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.common.rx.SimpleSubscriber;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.data.FocusEventBase;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.fragment.MySubTopicFragment;
import com.tencent.reading.subscription.request.TopicRequestBuilder;
import com.tencent.reading.subscription.response.MySubTopicResponse;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MySubTopicPresenter extends BasePresenter<MySubTopicFragment> {
    public MySubTopicPresenter(Context context, MySubTopicFragment fragment) {
        super(context, fragment);
    }

    @Override
    public void refresh(String adapterRefreshDataTag) {
        resetCursor();
        clearItems();
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            loadFromCache();
            return;
        }
        loadWithCache();
    }

    /**
     * concatDelayError subscribes to the network page only after the cache stream ends and holds
     * back any error until both have run, so cached tags still reach the list when the request
     * fails; such an error then reports a failed load of type 0.
     */
    private void loadWithCache() {
        // type 0: tags from the local cache, type 1: network response
        addSubscription(Observable.concatDelayError(loadCachedTags(), requestPage(0).flatMap(new Func1<MySubTopicResponse, Observable<TypedResult<MySubTopicResponse>>>() {
            @Override
            public Observable<TypedResult<MySubTopicResponse>> call(MySubTopicResponse response) {
                // Tagging the response as type 1 makes handleResult replace the list instead of
                // filling it as it does for cache results.
                return Observable.just(new TypedResult<>(1, response));
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<TypedResult<MySubTopicResponse>>() {
            @Override
            public void call(TypedResult<MySubTopicResponse> result) {
                MySubTopicResponse data = result.getData();
                if (data == null) {
                    return;
                }
                // Runs for cache and network results alike, so the cached entry (base "" and
                // has_more 0) sets the cursor first and the network response then overwrites it.
                MySubTopicPresenter.this.updateCursor(data.base, data.hasMore());
            }
        }).subscribe(new SimpleSubscriber<TypedResult<MySubTopicResponse>>() {
            @Override
            public void onError(Throwable e) {
                MySubTopicPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
            }

            @Override
            public void onCompleted() {
            }

            public void handleResult(TypedResult<MySubTopicResponse> result) {
                int type = result.getType();
                MySubTopicResponse data = result.getData();
                if (data == null) {
                    return;
                }
                if (type == 0) {
                    // Cached tags are used only while the list holds fewer than two entries, that
                    // is nothing past a header, so they never overwrite rows already shown.
                    if (!CollectionUtils.isEmpty(data.userTagList) && MySubTopicPresenter.this.isTooSmall((Collection<?>) MySubTopicPresenter.this.getItems())) {
                        List<Object> tagList = MySubTopicPresenter.this.buildTagList(data);
                        MySubTopicPresenter.this.addItems(tagList);
                        MySubTopicPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                        MySubTopicPresenter.this.notifyDataReceived();
                    }
                } else if (type == 1) {
                    if (data.isSuccess()) {
                        // A successful network page replaces whatever the cache put in; clearing
                        // first lets buildTagList put the header back at index 0 when the list is
                        // left empty.
                        MySubTopicPresenter.this.clearItems();
                        List<Object> tagList2 = MySubTopicPresenter.this.buildTagList(data);
                        MySubTopicPresenter.this.addItems(tagList2);
                        MySubTopicPresenter.this.notifyDataReceived();
                        MySubTopicPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                        return;
                    }
                    // A failed network response keeps any cached tags already shown and only
                    // reports the failure.
                    MySubTopicPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                }
            }

            @Override
            public void onNext(TypedResult<MySubTopicResponse> result) {
                handleResult(result);
            }
        }));
    }

    /**
     * Null or fewer than two entries counts as too small: [] or [header] qualifies, [header, tag]
     * does not.
     */
    public <T> boolean isTooSmall(Collection<T> data) {
        return data == null || data.size() < 2;
    }

    /**
     * Prefixes a FocusEventBase header only when the current list is null or empty, then appends
     * the response's tags in order; two tags on an empty list give [header, t1, t2]. Callers add
     * the result to the list themselves.
     */
    private List<Object> buildTagList(MySubTopicResponse data) {
        List<Object> items = new ArrayList<>();
        if (getItems() == null || getItems().size() < 1) {
            items.add(new FocusEventBase());
        }
        for (FocusTag userTag : data.userTagList) {
            items.add(userTag);
        }
        return items;
    }

    private void loadFromCache() {
        // Offline path: every cached emission sets the cursor to empty and has-more to false
        // before the list is touched.
        addSubscription(loadCachedTags().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<TypedResult<MySubTopicResponse>>() {
            @Override
            public void call(TypedResult<MySubTopicResponse> result) {
                MySubTopicPresenter.this.updateCursor("", false);
            }
        }).subscribe(new SimpleSubscriber<TypedResult<MySubTopicResponse>>() {
            @Override
            public void onError(Throwable e) {
                MySubTopicPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
            }

            public void handleResult(TypedResult<MySubTopicResponse> result) {
                MySubTopicResponse data = result.getData();
                if (data == null) {
                    return;
                }
                // Same guard as the cache branch of loadWithCache, plus isSuccess; in any other
                // case the view is still notified, with a failure.
                if (data.isSuccess() && !CollectionUtils.isEmpty(data.userTagList) && MySubTopicPresenter.this.isTooSmall((Collection<?>) MySubTopicPresenter.this.getItems())) {
                    List<Object> tagList = MySubTopicPresenter.this.buildTagList(data);
                    MySubTopicPresenter.this.addItems(tagList);
                    MySubTopicPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                    MySubTopicPresenter.this.notifyDataReceived();
                    return;
                }
                MySubTopicPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                MySubTopicPresenter.this.notifyDataReceived();
            }

            @Override
            public void onNext(TypedResult<MySubTopicResponse> result) {
                handleResult(result);
            }
        }));
    }

    /**
     * Any page other than 2 sends the cursor last stored by updateCursor; page 2, used by
     * loadMore, sends an empty cursor.
     */
    private Observable<MySubTopicResponse> requestPage(int page) {
        String cursor = this.cursor;
        if (2 == page) {
            cursor = "";
        }
        return TopicRequestBuilder.builder().withCursor(cursor).build().sendAsync();
    }

    private Observable<TypedResult<MySubTopicResponse>> loadCachedTags() {
        // The uin is read when the Observable is built, but the file read runs only on
        // subscription through fromCallable; with no uin the stream is empty and concatDelayError
        // moves straight on to the network.
        final String uin = GuestInfoUtil.getCurrentUin();
        return !TextUtils.isEmpty(uin) ? Observable.fromCallable(new Callable<List<FocusTag>>() {
            @Override
            public List<FocusTag> call() throws Exception {
                return FocusTagManager.getInstance().loadTags(uin);
            }
        }).filter(new Func1<List<FocusTag>, Boolean>() {
            @Override
            public Boolean call(List<FocusTag> userTags) {
                // Null or empty lists are dropped, so an empty cache emits nothing rather than an
                // empty result.
                return Boolean.valueOf(!CollectionUtils.isEmpty(userTags));
            }
        }).flatMap(new Func1<List<FocusTag>, Observable<TypedResult<MySubTopicResponse>>>() {
            @Override
            public Observable<TypedResult<MySubTopicResponse>> call(List<FocusTag> userTags) {
                MySubTopicResponse responseEntity = new MySubTopicResponse();
                // Wraps the tags as a response with no cursor and has_more 0, tagged type 0, so
                // they pass through the same cursor and list code as a network page.
                responseEntity.has_more = 0;
                responseEntity.base = "";
                responseEntity.userTagList = userTags;
                return Observable.just(new TypedResult<>(0, responseEntity));
            }
        }) : Observable.<TypedResult<MySubTopicResponse>>empty();
    }

    @Override
    public void loadMore(String adapterRefreshDataTag) {
        addSubscription(requestPage(2).flatMap(new Func1<MySubTopicResponse, Observable<MySubTopicResponse>>() {
            @Override
            public Observable<MySubTopicResponse> call(MySubTopicResponse response) {
                return Observable.just(response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<MySubTopicResponse>() {
            @Override
            public void call(MySubTopicResponse response) {
                MySubTopicPresenter.this.updateCursor(response.base, response.hasMore());
            }
        }).subscribe(new SimpleSubscriber<MySubTopicResponse>() {
            @Override
            public void onError(Throwable e) {
                MySubTopicPresenter.this.notifyLoadComplete(2, ApiErrorCode.FAILURE);
            }

            @Override
            public void onCompleted() {
            }

            public void handleResponse(MySubTopicResponse response) {
                if (response.isSuccess()) {
                    MySubTopicPresenter.this.clearItems();
                    List<Object> tagList = MySubTopicPresenter.this.buildTagList(response);
                    MySubTopicPresenter.this.addItems(tagList);
                    MySubTopicPresenter.this.notifyDataReceived();
                    MySubTopicPresenter.this.notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                    return;
                }
                MySubTopicPresenter.this.notifyLoadComplete(2, ApiErrorCode.FAILURE);
            }

            @Override
            public void onNext(MySubTopicResponse response) {
                handleResponse(response);
            }
        }));
    }

    @Override
    public void loadTagList(String type) {
        addSubscription(requestPage(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<MySubTopicResponse>() {
            @Override
            public void call(MySubTopicResponse response) {
                MySubTopicPresenter.this.updateCursor(response.base, response.hasMore());
            }
        }).subscribe(new SimpleSubscriber<MySubTopicResponse>() {
            @Override
            public void onError(Throwable e) {
                MySubTopicPresenter.this.notifyLoadComplete(1, ApiErrorCode.FAILURE);
            }

            public void handleResponse(MySubTopicResponse response) {
                if (response.isSuccess()) {
                    MySubTopicPresenter.this.addItems(response.userTagList);
                    MySubTopicPresenter.this.notifyDataReceived();
                    MySubTopicPresenter.this.notifyLoadComplete(1, ApiErrorCode.SUCCESS);
                    return;
                }
                MySubTopicPresenter.this.notifyLoadComplete(1, ApiErrorCode.FAILURE);
            }

            @Override
            public void onNext(MySubTopicResponse response) {
                handleResponse(response);
            }
        }));
    }

    /**
     * Ignores a null tag or one without an id. When asked to, it inserts the tag at index 1, just
     * behind the header, so [header, A, B] plus C gives [header, C, A, B]; an empty list or a tag
     * already present (by equals) is left alone. Once the id check passes, the view is notified
     * either way.
     */
    public void insertTag(FocusTag userTag, boolean insertToFocusEvent) {
        if (userTag == null || TextUtils.isEmpty(userTag.getTagId())) {
            return;
        }
        if (insertToFocusEvent && !CollectionUtils.isEmpty(getItems()) && !getItems().contains(userTag) && getItems().size() > 0) {
            getItems().add(1, userTag);
        }
        notifyDataReceived();
    }

    public void refreshView() {
        notifyDataReceived();
    }

    /**
     * Swaps the header slot. true removes a leading FocusEventBase and puts "topic" at index 0, so
     * [FocusEventBase, A] becomes ["topic", A]. false, with more than one entry and a String in
     * front, removes "topic" and puts a FocusEventBase back, giving [FocusEventBase, A].
     */
    public void setTopicHeader(boolean isFocus) {
        if (getItems() != null) {
            if (isFocus) {
                if (getItems().size() > 0 && (getItems().get(0) instanceof FocusEventBase)) {
                    getItems().remove(0);
                }
                if (getItems().size() > 0 && (getItems().get(0) instanceof String)) {
                    // A String already in front means the topic header is there, so it is not
                    // inserted a second time.
                    return;
                }
                getItems().add(0, "topic");
                notifyDataReceived();
            } else if (getItems().size() > 1 && (getItems().get(0) instanceof String)) {
                getItems().remove("topic");
                getItems().add(0, new FocusEventBase());
                notifyDataReceived();
            }
        }
    }

    @Override
    public void onStop() {
        unsubscribeAll();
    }

    @Override
    public void onStart() {
    }

    /**
     * isTop appends the "topic" marker at the end. The marker is removed only when the list has
     * more than one entry and its first entry is a String.
     */
    public void toggleQaTab(boolean isTop) {
        if (getItems() != null) {
            if (isTop) {
                getItems().add("topic");
                notifyDataReceived();
            } else if (getItems().size() > 1 && getItems().get(0) instanceof String) {
                // The check looks at index 0, but remove(Object) deletes the first "topic" found
                // anywhere in the list.
                getItems().remove("topic");
                notifyDataReceived();
            }
        }
    }
}
