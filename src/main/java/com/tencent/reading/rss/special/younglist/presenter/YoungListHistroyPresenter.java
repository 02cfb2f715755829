/*
 * Loads a paged history list for a fragment. refresh clears the list; when the network is down it
 * shows a warning and reads only the cached response, otherwise it emits the cached response first
 * and the network one after it. Successful non-empty network responses from refresh and loadMore
 * are saved to PresenterCache under getCacheKey for those cache reads. extractItems trims each
 * page to the server page size and stores the response's ids in the ids field, which loadNext
 * sends back and which filters the kept items. Every stream is bound to the fragment's DETACH
 * event, registered through addSubscription and cancelled together in onStop.
 */
package com.tencent.reading.rss.special.younglist.presenter;

import android.content.Context;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Id;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.younglist.report.YoungListNavigator;
import com.tencent.reading.rss.special.younglist.fragment.YoungListHistroyFragment;
import com.tencent.reading.rss.special.younglist.request.YoungListHistoryRequest;
import com.tencent.reading.rss.special.younglist.response.YoungListHistroyResponse;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.subscription.presenter.BasePresenter;
import com.tencent.reading.subscription.presenter.PresenterCache;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Paged history list. Action codes are 0 for refresh, 1 for loadNext and 2 for loadMore, and the
 * same code is passed to notifyLoadComplete.
 */
public class YoungListHistroyPresenter extends BasePresenter<YoungListHistroyFragment> {

    /**
     * Overwritten by every extractItems call with the response's pagesize; a value below 1 makes
     * extractItems return no items.
     */
    private int pageSize;
    /**
     * Stays null when the constructor receives null, and is sent as the request id for every
     * action.
     */
    private String channelId;
    /**
     * Replaced by extractItems only when a response carries a non-empty id list; loadNext sends
     * this list as its page ids and mergeIds strips items with these ids.
     */
    private List<String> ids = new ArrayList<>();

    public YoungListHistroyPresenter(Context context, YoungListHistroyFragment fragment, final String channelId) {
        super(context, fragment);
        if (channelId != null) {
            this.channelId = channelId;
        }
    }

    @Override
    public void refresh(String channel) {
        // Both paths below start from an empty list, so the cache handlers, which show cached
        // items only while the list is empty, can fill it.
        resetCursor();
        clearItems();

        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            loadOffline();
        } else {
            loadFromNetworkWithCache();
        }
    }

    /**
     * Sends no page ids, caches successful non-empty responses like refresh does, and replaces the
     * current items with the new page instead of appending.
     */
    @Override
    public void loadMore(String channel) {
        addSubscription(buildHistoryRequest(2)
                .flatMap(new Func1<YoungListHistroyResponse, Observable<YoungListHistroyResponse>>() {
                    @Override
                    public Observable<YoungListHistroyResponse> call(YoungListHistroyResponse youngListHistroyResponse) {
                        return filterResponse(youngListHistroyResponse);
                    }

                    public Observable<YoungListHistroyResponse> filterResponse(YoungListHistroyResponse response) {
                        if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.newslist)) {
                            // Saving happens on the io thread inside the chain, before the
                            // subscriber sees the response.
                            PresenterCache.save(getCacheKey(), response);
                        }
                        return Observable.just(response);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<YoungListHistroyResponse>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<YoungListHistroyResponse>() {
                    @Override
                    public void call(YoungListHistroyResponse youngListHistroyResponse) {
                        onNextResponse(youngListHistroyResponse);
                    }

                    public void onNextResponse(YoungListHistroyResponse response) {
                        // Runs before the subscriber's onNext, so any cursor update made by
                        // extractItems and mergeIds for the same response comes after this one.
                        updateCursor("", response.hasMore());
                    }

                })
                .subscribe(new Subscriber<YoungListHistroyResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(2, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(YoungListHistroyResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(YoungListHistroyResponse response) {
                        if (response.isSuccess()) {
                            if (!CollectionUtils.isEmpty(response.newslist)) {
                                // Clearing only when the page has items means an empty successful
                                // page leaves the current items in place.
                                clearItems();
                                List<Item> result = extractItems(response);
                                addItems(result);
                            }
                            // Data-received is signalled for every successful response, including
                            // one whose newslist is empty and leaves the items untouched.
                            notifyDataReceived();
                            notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(2, ApiErrorCode.FAILURE);
                        }

                    }
                }));
    }

    @Override
    public void loadNext(String channel) {

        addSubscription(buildHistoryRequest(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<YoungListHistroyResponse>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<YoungListHistroyResponse>() {
                    @Override
                    public void call(YoungListHistroyResponse youngListHistroyResponse) {
                        onNextResponse(youngListHistroyResponse);
                    }

                    public void onNextResponse(YoungListHistroyResponse response) {
                        updateCursor("", response.hasMore());
                    }
                })
                .subscribe(new Subscriber<YoungListHistroyResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(1, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(YoungListHistroyResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(YoungListHistroyResponse response) {
                        if (response.isSuccess()) {
                            if (!CollectionUtils.isEmpty(response.newslist)) {
                                List<Item> result = extractItems(response);
                                addItems(result);
                            }
                            notifyDataReceived();
                            notifyLoadComplete(1, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(1, ApiErrorCode.FAILURE);
                        }
                    }
                }));

    }

    private void loadFromNetworkWithCache() {
        Observable<TypedResult<YoungListHistroyResponse>> fetchNetworkObservable =
                buildHistoryRequest(0)
                        .flatMap(new Func1<YoungListHistroyResponse, Observable<TypedResult<YoungListHistroyResponse>>>() {
                            @Override
                            public Observable<TypedResult<YoungListHistroyResponse>> call(YoungListHistroyResponse youngListHistroyResponse) {
                                return filterResponse(youngListHistroyResponse);
                            }

                            public Observable<TypedResult<YoungListHistroyResponse>> filterResponse(YoungListHistroyResponse response) {
                                if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.newslist)) {
                                    PresenterCache.save(getCacheKey(), response);
                                }
                                // Every network response, null or failed, is wrapped as type 1 so
                                // the subscriber decides between success and failure.
                                return Observable.just(new TypedResult<YoungListHistroyResponse>(1, response));
                            }
                        });
        // concatDelayError subscribes to the network only after the cache stream ends and holds
        // any error until both finish. A cache failure therefore still lets the network result
        // through before onError reports failure.
        addSubscription(Observable.concatDelayError(observeCache(), fetchNetworkObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<TypedResult<YoungListHistroyResponse>>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<TypedResult<YoungListHistroyResponse>>() {
                    @Override
                    public void call(TypedResult<YoungListHistroyResponse> youngListHistroyResponseTypedResult) {
                        onNextResult(youngListHistroyResponseTypedResult);
                    }

                    public void onNextResult(TypedResult<YoungListHistroyResponse> result) {
                        final YoungListHistroyResponse response = result.getData();
                        // The cache stream never carries null data, but a null network response
                        // wrapped as type 1 stops here without a cursor change.
                        if (response == null) {
                            return;
                        }
                        updateCursor("", response.hasMore());
                    }

                })
                .subscribe(new RxSubscriber<TypedResult<YoungListHistroyResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(TypedResult<YoungListHistroyResponse> result) {
                        handleResult(result);
                    }

                    public void handleResult(TypedResult<YoungListHistroyResponse> result) {
                        int type = result.getType();
                        final YoungListHistroyResponse response = result.getData();
                        if (response == null) {
                            return;
                        }
                        // 0 为缓存数据，1 为网络数据
                        if (type == 0) {
                            // Cached items are shown only while the list is still empty, so they
                            // never overwrite items already present.
                            if (!CollectionUtils.isEmpty(response.newslist) &&
                                    CollectionUtils.isEmpty(getItems())) {

                                // Cached items are added as stored, without extractItems, so
                                // pageSize and ids keep their values.
                                addItems(response.newslist);
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            }
                        } else if (type == 1) {
                            if (response.isSuccess()) {
                                if (!CollectionUtils.isEmpty(response.newslist)) {
                                    // A successful network page replaces the cached items only
                                    // when it is non-empty; an empty successful page keeps
                                    // whatever the cache showed.
                                    clearItems();
                                    List<Item> result1 = extractItems(response);
                                    addItems(result1);
                                }
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            } else {
                                notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            }
                        }
                    }
                }));
    }

    private void loadOffline() {

        addSubscription(observeCache()
                .defaultIfEmpty(new TypedResult<YoungListHistroyResponse>(0, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().<TypedResult<YoungListHistroyResponse>>bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1<TypedResult<YoungListHistroyResponse>>() {
                    @Override
                    public void call(TypedResult<YoungListHistroyResponse> youngListHistroyResponseTypedResult) {
                        onNextResult(youngListHistroyResponseTypedResult);
                    }

                    public void onNextResult(TypedResult<YoungListHistroyResponse> result) {
                        // Offline results always mark the cursor as having no more pages, whatever
                        // the cached response says.
                        updateCursor("", false);
                    }
                })
                .subscribe(new RxSubscriber<TypedResult<YoungListHistroyResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(TypedResult<YoungListHistroyResponse> result) {
                        handleResult(result);
                    }

                    public void handleResult(TypedResult<YoungListHistroyResponse> result) {
                        final YoungListHistroyResponse response = result.getData();

                        // An empty cache, dropped by observeCache, arrives here as a null response
                        // and still reports the failure so the view leaves its loading state.
                        if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.newslist) &&
                                CollectionUtils.isEmpty(getItems())) {

                            addItems(response.newslist);
                            notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                            notifyDataReceived();
                        } else {
                            // Anything else, including a cached response not marked successful or
                            // a list that already has items, reports failure; data-received is
                            // signalled in both branches.
                            notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            notifyDataReceived();
                        }
                    }
                }));
    }

    /**
     * Any action other than 0, 1 or 2 keeps the empty list created above; action 1 hands over the
     * field's own list object.
     */
    private Observable<YoungListHistroyResponse> buildHistoryRequest(int action) {
        List<String> pageIds = new ArrayList<>();

        // 只有 action 1 携带已保存的 id 列表
        switch (action) {
            case 1:
                pageIds = ids;
                break;
            case 0:
                pageIds = new ArrayList<>();
                break;
            case 2:
                pageIds = new ArrayList<>();
                break;
        }

        return YoungListHistoryRequest.builder()
                .setId(channelId)
                .setPageIds(pageIds)
                .build()
                .sendAsync();
    }

    /**
     * Passes on only loaded responses that are non-null and have a non-empty newslist; each one
     * sets the cursor to no more pages and is wrapped as type 0.
     */
    private Observable<TypedResult<YoungListHistroyResponse>> observeCache() {
        return PresenterCache.loadAsync(getCacheKey(), YoungListHistroyResponse.class)
                .filter(new Func1<YoungListHistroyResponse, Boolean>() {
                    @Override
                    public Boolean call(YoungListHistroyResponse youngListHistroyResponse) {
                        return filterNonEmpty(youngListHistroyResponse);
                    }

                    public Boolean filterNonEmpty(YoungListHistroyResponse response) {
                        return response != null && !CollectionUtils.isEmpty(response.newslist);
                    }
                })
                .flatMap(new Func1<YoungListHistroyResponse, Observable<TypedResult<YoungListHistroyResponse>>>() {
                    @Override
                    public Observable<TypedResult<YoungListHistroyResponse>> call(YoungListHistroyResponse youngListHistroyResponse) {
                        return wrapCached(youngListHistroyResponse);
                    }

                    public Observable<TypedResult<YoungListHistroyResponse>> wrapCached(YoungListHistroyResponse response) {
                        updateCursor("", false);
                        return Observable.just(new TypedResult<YoungListHistroyResponse>(0, response));
                    }

                });
    }

    /**
     * Example: pagesize 10 with 15 news items keeps the first 10, and a list of 6 is kept whole.
     * pagesize 0 keeps none even though the ids are still recorded. Kept items then go through
     * mergeIds.
     */
    private List extractItems(YoungListHistroyResponse response) {
        List<Item> list = new ArrayList<>();

        List<String> temIds = new ArrayList<>();
        if (response == null) {
            return list;
        }

        pageSize = response.pagesize;

        if (!CollectionUtils.isEmpty(response.ids)) {
            for (Id groupId : response.ids) {
                // Ids equal to the empty string are skipped.
                if (groupId != null && !"".equals(groupId.getId())) {
                    temIds.add(groupId.getId());
                }
            }

            // The cursor is set to more pages here, but mergeIds, when it runs, sets it back to
            // none if the id list is empty.
            ids = temIds;
            updateCursor("", true);
        }

        if (!CollectionUtils.isEmpty(response.newslist)) {
            if (pageSize < 1) {
                return list;
            }
            if (response.newslist.size() > pageSize) {
                // subList returns a view backed by the response's list, not a separate copy.
                list = response.newslist.subList(0, pageSize);
            } else {
                list = response.newslist;
            }
            mergeIds(list);
        }


        return list;
    }

    private void mergeIds(List<Item> list) {
        // Passes the kept items and the current ids to YoungListNavigator.removeItemsById.
        YoungListNavigator.removeItemsById(list, ids);
        // With no ids left, the cursor is marked as having no more pages.
        if (CollectionUtils.isEmpty(ids)) {
            updateCursor("", false);
        }
    }

    @Override
    public void onStop() {
        // Cancels every request added through addSubscription. onStart starts nothing, so loading
        // resumes only when refresh or a load method is called again.
        unsubscribeAll();
    }

    @Override
    public void onStart() {

    }
}
