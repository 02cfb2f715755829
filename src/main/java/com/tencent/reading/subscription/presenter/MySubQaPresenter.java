/*
 * Loads the user's followed Q&A list page by page from SubscriptionApi, with the last good first
 * page kept in PresenterCache. refresh clears state and, when the network is up, shows the cached
 * page first (result type 0) and then replaces it with page 0 from the network (type 1); without
 * network it shows only the cached page. refreshTop reloads page 0 from the network alone, and
 * loadMore appends page qaPageIndex + 1. Each successful network page marks its items as followed
 * in FollowManager, and qaPageIndex is mirrored into the base cursor string.
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.subscription.api.SubscriptionApi;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.fragment.MySubQaFragment;
import com.tencent.reading.subscription.response.MySubQaResponse;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MySubQaPresenter extends BasePresenter<MySubQaFragment> {

    private int qaPageIndex = 0;

    public MySubQaPresenter(Context context, MySubQaFragment view) {
        super(context, view);
    }

    @Override
    public void refresh(String text) {
        // Cursor and items are cleared before either path, so the empty-list check applied to
        // cached data below passes.
        resetCursor();
        clearItems();
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(
                    ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            // This path reads only the cache; no network request is sent.
            loadFromNetwork();
        } else {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        // concatDelayError subscribes the cache source first and the page-0 request only after it
        // completes; an error in either is held back until both have run, so a failed cache read
        // still lets the network page through. On a cache miss only the network result arrives.
        addSubscription(Observable.concatDelayError(loadCachedResponse(),
                requestPage(0)
                        .flatMap(new Func1<MySubQaResponse, Observable<TypedResult<MySubQaResponse>>>() {
                            @Override
                            public Observable<TypedResult<MySubQaResponse>> call(MySubQaResponse response) {
                                if (response != null && response.isSuccess()
                                        && !CollectionUtils.isEmpty(response.listData)) {
                                    // Only a successful, non-empty page replaces the cache, so an
                                    // empty reply never overwrites the last good list.
                                    PresenterCache.save(getCacheKey(), response);
                                }
                                // Tags the network reply as type 1, which the subscriber handles
                                // differently from cached type 0.
                                return Observable.just(new TypedResult<>(1, response));
                            }
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<TypedResult<MySubQaResponse>>() {
                    @Override
                    public void call(TypedResult<MySubQaResponse> result) {
                        MySubQaResponse response = result.getData();
                        if (response == null) {
                            return;
                        }
                        // Runs for both the cached and the network result, so each one resets
                        // paging to page 0; the cached result has had ismore cleared first.
                        qaPageIndex = 0;
                        updateCursor(qaPageIndex + "", response.hasMore());
                    }
                })
                .subscribe(new RxSubscriber<TypedResult<MySubQaResponse>>() {
                    @Override
                    public void onNext(TypedResult<MySubQaResponse> result) {
                        int type = result.getType();
                        MySubQaResponse response = result.getData();
                        if (response == null) {
                            return;
                        }
                        // Cached data is applied only while the list is still empty, and nothing
                        // is reported when it is skipped.
                        if (type == 0) {
                            if (!CollectionUtils.isEmpty(response.listData)
                                    && CollectionUtils.isEmpty(MySubQaPresenter.this.getItems())) {
                                addItems(response.listData);
                                notifyLoadComplete(0,
                                        ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            }
                        } else if (type == 1) {
                            // A successful network page replaces whatever the cache put up; a
                            // failed one leaves the cached items in place and reports FAILURE.
                            if (response.isSuccess()) {
                                clearItems();
                                addItems(response.listData);
                                updateItemStates(response.listData);
                                notifyLoadComplete(0,
                                        ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            } else {
                                notifyLoadComplete(0,
                                        ApiErrorCode.FAILURE);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With concatDelayError this arrives only after both sources have
                        // finished.
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }
                }));
    }

    /**
     * Marks each item with a non-empty id as followed. The marking happens inside filter, on the
     * io thread; the filtered stream is discarded, and subscribe only serves to run it.
     */
    private void updateItemStates(List<Item> list) {
        addSubscription(Observable.from(list)
                .filter(new Func1<Item, Boolean>() {
                    @Override
                    public Boolean call(Item item) {
                        if (TextUtils.isEmpty(item.getId())) {
                            return false;
                        }
                        FollowManager.getInstance().setFollowed(true, item.getId());
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe());
    }

    /**
     * Emits only cached data; the cursor is set to page 0 with hasMore false.
     */
    private void loadFromNetwork() {
        addSubscription(loadCachedResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<TypedResult<MySubQaResponse>>() {
                    @Override
                    public void call(TypedResult<MySubQaResponse> response) {
                        qaPageIndex = 0;
                        updateCursor(qaPageIndex + "", false);
                    }
                })
                .subscribe(new RxSubscriber<TypedResult<MySubQaResponse>>() {

                    @Override
                    public void onNext(TypedResult<MySubQaResponse> typedResult) {
                        MySubQaResponse response = typedResult.getData();
                        if (response == null) {
                            return;
                        }
                        // When the cached response is not a success or the list already holds
                        // items, FAILURE is reported and the view is still notified with the
                        // current items. On a cache miss this method is not reached.
                        if (response.isSuccess() && !CollectionUtils.isEmpty(response.listData)
                                && CollectionUtils.isEmpty(MySubQaPresenter.this.getItems())){
                            addItems(response.listData);
                            notifyLoadComplete(0,
                                    ApiErrorCode.SUCCESS);
                            notifyDataReceived();
                        } else {
                            notifyLoadComplete(0,
                                    ApiErrorCode.FAILURE);
                            notifyDataReceived();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }
                }));
    }

    // requestType 0: first page, 2: refresh from the top, 1: next page
    private Observable<MySubQaResponse> requestPage(int requestType) {
        // Reads the field values at call time; the local qaPageIndex shadows the field.
        String cursor = MySubQaPresenter.this.cursor;
        int qaPageIndex = MySubQaPresenter.this.qaPageIndex;
        // Types 0 and 2 both send cursor "0"; type 1 sends the page after qaPageIndex, so after
        // two successful loadMore calls (qaPageIndex 2) it sends "3". Any other type sends the
        // stored cursor unchanged.
        if (requestType == 0) {
            cursor = 0 + "";
        } else if (requestType == 2) {
            cursor = 0 + "";
        } else if (requestType == 1) {
            cursor = (qaPageIndex + 1) + "";
        }
        return SubscriptionApi.getInstance().mySubQaRequest(cursor).build().sendAsync();
    }

    /**
     * Null or empty cached responses are dropped, so a cache miss emits nothing and a concat moves
     * straight on to the network.
     */
    private Observable<TypedResult<MySubQaResponse>> loadCachedResponse() {
        return PresenterCache.loadAsync(getCacheKey(), MySubQaResponse.class)
                .filter(new Func1<MySubQaResponse, Boolean>() {
                    @Override
                    public Boolean call(MySubQaResponse response) {
                        return response != null && !CollectionUtils.isEmpty(response.listData);
                    }
                })
                .flatMap(new Func1<MySubQaResponse, Observable<TypedResult<MySubQaResponse>>>() {
                    @Override
                    public Observable<TypedResult<MySubQaResponse>> call(MySubQaResponse response) {
                        // Clears ismore on the loaded object and resets qaPageIndex, so the cached
                        // page counts as page 0.
                        response.ismore = 0;
                        qaPageIndex = 0;
                        return Observable.just(new TypedResult<>(0, response));
                    }
                });
    }

    @Override
    public void refreshTop(String text) {
        // Works like the network half of loadFirstPage without the cache, reporting with load type
        // 2; the reply is cached under the same rule.
        addSubscription(requestPage(2)
                .flatMap(new Func1<MySubQaResponse, Observable<MySubQaResponse>>() {
                    @Override
                    public Observable<MySubQaResponse> call(MySubQaResponse response) {
                        if (response != null && response.isSuccess()
                                && !CollectionUtils.isEmpty(response.listData)) {
                            PresenterCache.save(getCacheKey(), response);
                        }
                        return Observable.just(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<MySubQaResponse>() {
                    @Override
                    public void call(MySubQaResponse response) {
                        // Reset to page 0, so a following loadMore asks for page 1.
                        qaPageIndex = 0;
                        updateCursor(qaPageIndex + "", response.hasMore());
                    }
                })
                .subscribe(new Subscriber<MySubQaResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(2, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(MySubQaResponse response) {
                        // Success replaces the list outright; here the data is sent before the
                        // load-complete notice.
                        if (response.isSuccess()) {
                            clearItems();
                            addItems(response.listData);
                            updateItemStates(response.listData);
                            notifyDataReceived();
                            notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(2, ApiErrorCode.FAILURE);
                        }
                    }
                }));
    }

    @Override
    public void loadMore(String text) {
        // Appends the page after qaPageIndex. A failed or erroring reply leaves qaPageIndex
        // unchanged, so the next call asks for the same page again.
        addSubscription(requestPage(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<MySubQaResponse>() {
                    @Override
                    public void call(MySubQaResponse response) {
                        // The page index advances once per successful reply, so the next loadMore
                        // asks for the following page.
                        if (response.isSuccess()) {
                            qaPageIndex++;
                            updateCursor(qaPageIndex + "", response.hasMore());
                        }
                    }
                })
                .subscribe(new Subscriber<MySubQaResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Load type 1 marks a next-page result for the view.
                        notifyLoadComplete(1, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(MySubQaResponse response) {
                        if (response.isSuccess()) {
                            // Appended after the current items, markers included, with no
                            // duplicate check.
                            addItems(response.listData);
                            updateItemStates(response.listData);
                            notifyDataReceived();
                            notifyLoadComplete(1, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(1, ApiErrorCode.FAILURE);
                        }
                    }
                }));
    }

    /**
     * Items without an id are ignored, with no view update. Passing false removes nothing and only
     * notifies the view again.
     */
    public void updateItem(Item item, boolean isSubed) {
        if (item != null && !TextUtils.isEmpty(item.getId())) {
            // a newly subscribed item goes right after the first entry
            if (isSubed && getItems() != null && !getItems().contains(item)
                    && getItems().size() > 0) {
                getItems().add(1, item);
            }
            notifyDataReceived();
        }
    }

    /**
     * isTop inserts the "qa" marker at the start. The marker is removed only when the list has more
     * than one entry and its first entry is a String.
     */
    public void toggleQaTab(boolean isTop) {
        if (getItems() != null) {
            if (isTop) {
                getItems().add(0, "qa");
                notifyDataReceived();
            } else if (getItems().size() > 1 && getItems().get(0) instanceof String) {
                // Removes the first element equal to "qa", wherever it sits in the list.
                getItems().remove("qa");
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
}
