/*
 * Drives the subscription discovery list shown by SubDiscoverFragment. refresh clears the list and
 * the paging cursor, then loads from the network with the local cache as a fallback, or from the
 * cache alone when offline. loadMore and refreshSilently request data at the current cursor and
 * append it. Every chain runs its work on the io scheduler, delivers on the main thread, ends when
 * the fragment detaches, and is registered through addSubscription so onStop can cancel it. Each
 * reply first moves the shared cursor in doOnNext and only then changes the item list. The first
 * argument to notifyLoadComplete is 0 on refresh paths, 1 in refreshSilently and 2 in loadMore.
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.request.SubRequest;
import com.tencent.reading.subscription.fragment.SubDiscoverFragment;
import com.tencent.reading.subscription.response.SubDiscoverResponse;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubDiscoverPresenter extends BasePresenter<SubDiscoverFragment> {

    public SubDiscoverPresenter(Context context, SubDiscoverFragment view) {
        super(context, view);
    }

    @Override
    public void refresh(String cacheKey) {
        // The cursor and items are reset before the network check, so the offline path also starts
        // from an empty list that cached cards are then allowed to fill.
        resetCursor();
        clearItems();
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            // Offline: after the warning, only cached cards are shown and no request is sent.
            loadCacheOnly();
            return;
        }
        loadCacheThenNetwork();
    }

    private void loadCacheThenNetwork() {
        Observable<TypedResult<SubDiscoverResponse>> mNetwork = fetchAndCache();
        Observable<TypedResult<SubDiscoverResponse>> mLocal = readCache();
        // concatDelayError subscribes to the cache only after the network source ends, and first()
        // keeps just the first item. A network reply therefore wins, and the cache is read only
        // when the network emits nothing, such as after an error, which is held back until the
        // cache has had its turn. If neither source emits, first() signals an error and onError
        // reports FAILURE.
        addSubscription(Observable.concatDelayError(mNetwork, mLocal).first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<TypedResult<SubDiscoverResponse>>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<TypedResult<SubDiscoverResponse>>() {
                    @Override
                    public void call(TypedResult<SubDiscoverResponse> result) {
                        SubDiscoverResponse response = result.getData();
                        // Cached results carry base "" and has_more 0 from readCache, so a cache
                        // hit leaves an empty cursor, while a network hit stores the reply's own
                        // cursor.
                        if (response == null) return;
                        updateCursor(response.base, response.hasMore());
                    }
                })
                .subscribe(new RxSubscriber<TypedResult<SubDiscoverResponse>>() {

                    @Override
                    public void onNext(TypedResult<SubDiscoverResponse> result) {
                        // 类型 0 为缓存数据, 1 为网络数据
                        int type = result.getType();
                        SubDiscoverResponse response = result.getData();
                        if (response == null) return;
                        // Cached data only fills an empty list, so it never replaces items already
                        // shown.
                        if (type == 0) {
                            if (!CollectionUtils.isEmpty(response.cardList)
                                    && CollectionUtils.isEmpty(getItems())) {
                                addItems(response.cardList);
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            }
                        } else if (type == 1) {
                            // A successful network reply with cards replaces the whole list. An
                            // empty one is only tracked as an event, and the current items stay.
                            if (response.isSuccess()) {
                                if (!CollectionUtils.isEmpty(response.cardList)) {
                                    clearItems();
                                    addItems(response.cardList);
                                } else {
                                    BossReporter.trackEvent(Application.getInstance(), "sub_discover_request_data_is_empty");
                                }
                                // The page index is set to this reply's card count, e.g. 20 for a
                                // reply of 20 cards.
                                setPageIndex(CollectionUtils.getSize(response.cardList));
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            } else {
                                BossReporter.trackEvent(Application.getInstance(), "sub_discover_request_fail");
                                notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when neither source produced an item, so the refresh is reported
                        // as failed.
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }
                })
        );
    }

    /**
     * Wraps each network reply as a type 1 TypedResult. Beforehand it stores the reply under
     * getCacheKey() only if it succeeded and has cards, so failed or empty replies are never
     * written to the cache.
     */
    private Observable<TypedResult<SubDiscoverResponse>> fetchAndCache() {
        return requestRemote().flatMap(new Func1<SubDiscoverResponse, Observable<TypedResult<SubDiscoverResponse>>>() {
            @Override
            public Observable<TypedResult<SubDiscoverResponse>> call(SubDiscoverResponse response) {
                if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.cardList)) {
                    PresenterCache.save(getCacheKey(), response);
                }
                return Observable.just(new TypedResult<>(1, response));
            }
        });
    }

    /**
     * Offline refresh shows cached cards only. A cache entry that is missing or has no cards is
     * dropped by readCache's filter, so onNext never receives it.
     */
    private void loadCacheOnly() {
        addSubscription(readCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<TypedResult<SubDiscoverResponse>>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<TypedResult<SubDiscoverResponse>>() {
                    @Override
                    public void call(TypedResult<SubDiscoverResponse> result) {
                        // 离线模式, 设置为false
                        updateCursor("", false);
                    }
                })
                .subscribe(new RxSubscriber<TypedResult<SubDiscoverResponse>>() {

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(TypedResult<SubDiscoverResponse> result) {
                        SubDiscoverResponse response = result.getData();
                        if (response == null) return;
                        // Cached cards fill the list only while it is still empty and the cached
                        // reply is a success. Otherwise the load is reported as failed, and
                        // notifyDataReceived runs in both cases.
                        if (response.isSuccess() && !CollectionUtils.isEmpty(response.cardList) && CollectionUtils.isEmpty(getItems())) {
                            addItems(response.cardList);
                            notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                            notifyDataReceived();
                        } else {
                            notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            notifyDataReceived();
                        }
                    }
                })
        );
    }

    /**
     * Fetches the page after the current cursor and appends it. When offline, only the warning is
     * shown and the cursor is left unchanged.
     */
    @Override
    public void loadMore(String cacheKey) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            return;
        }
        addSubscription(requestRemote().flatMap(new Func1<SubDiscoverResponse, Observable<SubDiscoverResponse>>() {
                    @Override
                    public Observable<SubDiscoverResponse> call(SubDiscoverResponse response) {
                        // As in fetchAndCache, only successful replies with cards are saved.
                        if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.cardList)) {
                            PresenterCache.save(getCacheKey(), response);
                        }
                        return Observable.just(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<SubDiscoverResponse>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<SubDiscoverResponse>() {
                    @Override
                    public void call(SubDiscoverResponse response) {
                        // This runs before onNext, so the cursor for the following loadMore has
                        // already moved by the time the items are appended.
                        updateCursor(response.base, response.hasMore());
                    }
                })
                .subscribe(new RxSubscriber<SubDiscoverResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(2, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(SubDiscoverResponse response) {
                        if (response.isSuccess()) {
                            if (!CollectionUtils.isEmpty(response.cardList)) {
                                // A non-empty page is appended to the shown items.
                                addItems(response.cardList);
                            }
                            setPageIndex(CollectionUtils.getSize(response.cardList));
                            // Here data is announced before load-complete, the reverse of the
                            // refresh paths.
                            notifyDataReceived();
                            notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(2, ApiErrorCode.FAILURE);
                        }
                    }
                })
        );
    }

    /**
     * Fetches at the current cursor without resetting it, without clearing items and without a
     * network check, and appends whatever a successful reply holds. The cache is neither read nor
     * written.
     */
    @Override
    public void refreshSilently(String cacheKey) {
        addSubscription(requestRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<SubDiscoverResponse>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<SubDiscoverResponse>() {
                    @Override
                    public void call(SubDiscoverResponse response) {
                        updateCursor(response.base, response.hasMore());
                    }
                })
                .subscribe(new RxSubscriber<SubDiscoverResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(1, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(SubDiscoverResponse response) {
                        if (response.isSuccess()) {
                            addItems(response.cardList);
                            notifyDataReceived();
                            notifyLoadComplete(1, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(1, ApiErrorCode.FAILURE);
                        }
                    }
                })
        );
    }

    /**
     * The cursor is read when this method runs, not when the request is subscribed, so resetCursor
     * in refresh must come before this call for the first page to be fetched.
     */
    private Observable<SubDiscoverResponse> requestRemote() {
        return SubRequest.newRequest()
                .withCursor(cursor)
                .withPath("discovery_recommend")
                .build().sendAsync();
    }

    /**
     * Loads the cached reply for getCacheKey() and drops it when it is null or has no cards. The
     * survivor is tagged type 0 with base blanked and has_more set to 0 on the loaded object, so
     * its cursor is empty and it offers no next page.
     */
    private Observable<TypedResult<SubDiscoverResponse>> readCache() {
        return PresenterCache.loadAsync(getCacheKey(), SubDiscoverResponse.class)
                .filter(new Func1<SubDiscoverResponse, Boolean>() {
                    @Override
                    public Boolean call(SubDiscoverResponse response) {
                        return response != null && !CollectionUtils.isEmpty(response.cardList);
                    }
                })
                .flatMap(new Func1<SubDiscoverResponse, Observable<TypedResult<SubDiscoverResponse>>>() {
                    @Override
                    public Observable<TypedResult<SubDiscoverResponse>> call(SubDiscoverResponse response) {
                        response.has_more = 0;
                        response.base = "";
                        return Observable.just(new TypedResult<>(0, response));
                    }
                });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cancels every chain registered through addSubscription, including requests still in
        // flight.
        unsubscribeAll();
    }

    @Override
    protected void notifyDataReceived() {
        // Every current item is tagged with the "discovery" source before the base class notifies
        // the view, so each path that calls notifyDataReceived gets this tagging.
        ExtraInfoHelper.setFromForList(getItems(), "discovery");
        super.notifyDataReceived();
    }
}
