/*
 * Loads and pages a list of media entries for one media id, presenting them through a fragment
 * view. refresh clears the list, then shows the cached response and replaces it with network page
 * 0, or shows only the cache when offline. loadMore appends the next page, and loadNext re-fetches
 * page 0 and replaces the list. Every path converts a response into flat rows with buildItems and
 * reports back through notifyLoadComplete and notifyDataReceived. The inherited cursor and
 * pageIndex3 together track which page loadMore asks for next.
 */
package com.tencent.reading.rss.special.younglist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.rss.special.younglist.fragment.YoungListMediaFragment;
import com.tencent.reading.rss.special.younglist.request.YoungListMediaRequest;
import com.tencent.reading.rss.special.younglist.response.YoungListMediaData;
import com.tencent.reading.rss.special.younglist.response.YoungListMediaResponse;
import com.tencent.reading.rss.special.younglist.response.YoungListSeparator;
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

public class YoungListMediaPresenter extends BasePresenter<YoungListMediaFragment> {
    /**
     * Stays null when the constructor gets null; buildCacheKey then falls back to the base key,
     * and requests go out with a null id.
     */
    private String mediaId;
    /**
     * Index of the last page loaded; every path except loadMore sets it back to 0, and loadMore
     * requests pageIndex3 + 1.
     */
    private int pageIndex3 = 0;

    /**
     * The fragment is handed to the base presenter as the view; every load method later calls
     * getView() to bind its stream, so the view must still be set when a load starts.
     */
    public YoungListMediaPresenter(Context context, YoungListMediaFragment youngListMediaFragment, String mediaId2) {
        super(context, youngListMediaFragment);
        if (mediaId2 != null) {
            this.mediaId = mediaId2;
        }
    }

    @Override
    public void refresh(String str) {
        // The cursor and list are cleared before anything loads, so the cached branch below finds
        // getItems() empty and may fill it.
        resetCursor();
        clearItems();
        // Offline, a warning toast is shown and only the cache is read; no request is attempted.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            loadCacheOnly();
            return;
        }
        refreshWithCache();
    }

    /**
     * Cached results (type 0) and the network page-0 result (type 1) share one stream, with the
     * cached ones emitted first.
     */
    private void refreshWithCache() {
        // concatDelayError subscribes to the network request only after the cache stream
        // completes, and holds back an error from either part until both have run; cached rows can
        // still appear when the request fails.
        addSubscription(Observable.concatDelayError(cachedResponses(), requestPage(0).flatMap(new Func1<YoungListMediaResponse, Observable<TypedResult<YoungListMediaResponse>>>() {
            @Override
            public Observable<TypedResult<YoungListMediaResponse>> call(YoungListMediaResponse youngListMediaResponse) {
                return wrapAndCache(youngListMediaResponse);
            }

            public Observable<TypedResult<YoungListMediaResponse>> wrapAndCache(YoungListMediaResponse youngListMediaResponse) {
                // Only a successful, non-empty reply is written to the cache, so a failed or empty
                // reply never overwrites a good cached copy.
                if (youngListMediaResponse != null && youngListMediaResponse.isSuccess() && !CollectionUtils.isEmpty(youngListMediaResponse.data)) {
                    PresenterCache.save(YoungListMediaPresenter.this.getCacheKey(), youngListMediaResponse);
                }
                // The reply is wrapped even when null or unsuccessful, so the subscriber still
                // reports the outcome.
                return Observable.just(new TypedResult(1, youngListMediaResponse));
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<TypedResult<YoungListMediaResponse>>() {
            @Override
            public void call(TypedResult<YoungListMediaResponse> dVar) {
                resetCursorFromResult(dVar);
            }

            // A cached or network response resets pageIndex3 to 0 and sets the cursor to "0" with
            // that response's hasMore; a null response leaves the cursor as it was.
            public void resetCursorFromResult(TypedResult<YoungListMediaResponse> dVar) {
                YoungListMediaResponse youngListMediaResponse = dVar.getData();
                if (youngListMediaResponse != null) {
                    YoungListMediaPresenter.this.pageIndex3 = 0;
                    YoungListMediaPresenter.this.updateCursor(YoungListMediaPresenter.this.pageIndex3 + "", youngListMediaResponse.hasMore());
                }
            }
        }).subscribe(new RxSubscriber<TypedResult<YoungListMediaResponse>>() {
            @Override
            public void onNext(TypedResult<YoungListMediaResponse> dVar) {
                handleTypedResult(dVar);
            }

            @Override
            public void onError(Throwable th) {
                // Any error ends the refresh as a failure for direction 0, even when cached rows
                // are already shown.
                YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
            }

            // type 0 is the cached response, type 1 the network response
            public void handleTypedResult(TypedResult<YoungListMediaResponse> dVar) {
                int type = dVar.getType();
                YoungListMediaResponse youngListMediaResponse = dVar.getData();
                if (youngListMediaResponse != null) {
                    if (type == 0) {
                        // The cached copy is shown only while the list is still empty, so it never
                        // overwrites rows already on screen.
                        if (!CollectionUtils.isEmpty(youngListMediaResponse.data) && CollectionUtils.isEmpty(YoungListMediaPresenter.this.getItems())) {
                            List buildItems = YoungListMediaPresenter.this.buildItems(youngListMediaResponse);
                            YoungListMediaPresenter.this.addItems(buildItems);
                            YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                            YoungListMediaPresenter.this.notifyDataReceived();
                        }
                    } else if (type == 1) {
                        // A successful network reply with data replaces the cached rows and sets
                        // the header intro; a successful reply with no data leaves the cached rows
                        // in place but still reports success.
                        if (youngListMediaResponse.isSuccess()) {
                            if (!CollectionUtils.isEmpty(youngListMediaResponse.data)) {
                                if (YoungListMediaPresenter.this.getView() != null) {
                                    YoungListMediaPresenter.this.getView().setHeaderFromNet(youngListMediaResponse.getIntro());
                                }
                                YoungListMediaPresenter.this.clearItems();
                                List buildItems2 = YoungListMediaPresenter.this.buildItems(youngListMediaResponse);
                                YoungListMediaPresenter.this.addItems(buildItems2);
                            }
                            YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                            YoungListMediaPresenter.this.notifyDataReceived();
                            return;
                        }
                        // A failed network reply reports failure without clearing any cached rows
                        // already displayed.
                        YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * Offline path: reads only the cache and turns off further paging.
     */
    private void loadCacheOnly() {
        addSubscription(cachedResponses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<TypedResult<YoungListMediaResponse>>() {
            @Override
            public void call(TypedResult<YoungListMediaResponse> dVar) {
                resetCursorOnly(dVar);
            }

            // hasMore is passed as false, so no load-more is offered while offline.
            public void resetCursorOnly(TypedResult<YoungListMediaResponse> dVar) {
                YoungListMediaPresenter.this.pageIndex3 = 0;
                YoungListMediaPresenter.this.updateCursor(YoungListMediaPresenter.this.pageIndex3 + "", false);
            }
        }).subscribe(new RxSubscriber<TypedResult<YoungListMediaResponse>>() {
            // Tracks whether the cache emitted anything; cachedResponses filters out null or empty
            // copies, so a missing cache completes without any onNext.
            private boolean received;

            @Override
            public void onNext(TypedResult<YoungListMediaResponse> dVar) {
                this.received = true;
                handleCached(dVar);
            }

            @Override
            public void onCompleted() {
                // An empty cache completes without emitting, so failure is reported here to end
                // the loading state.
                if (!this.received) {
                    YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    YoungListMediaPresenter.this.notifyDataReceived();
                }
            }

            @Override
            public void onError(Throwable th) {
                YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
            }

            public void handleCached(TypedResult<YoungListMediaResponse> dVar) {
                YoungListMediaResponse youngListMediaResponse = dVar.getData();
                if (youngListMediaResponse != null) {
                    // A cached copy with data is shown only if it is marked successful and the
                    // list is empty; otherwise failure is reported.
                    if (youngListMediaResponse.isSuccess() && !CollectionUtils.isEmpty(youngListMediaResponse.data) && CollectionUtils.isEmpty(YoungListMediaPresenter.this.getItems())) {
                        List buildItems = YoungListMediaPresenter.this.buildItems(youngListMediaResponse);
                        YoungListMediaPresenter.this.addItems(buildItems);
                        YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                        YoungListMediaPresenter.this.notifyDataReceived();
                        return;
                    }
                    YoungListMediaPresenter.this.notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    YoungListMediaPresenter.this.notifyDataReceived();
                }
            }
        }));
    }

    /**
     * Fetches page 0 again and, when it has data, replaces the whole list rather than appending;
     * the result is reported with direction code 2.
     */
    @Override
    public void loadNext(String str) {
        addSubscription(requestPage(2).flatMap(new Func1<YoungListMediaResponse, Observable<YoungListMediaResponse>>() {
            @Override
            public Observable<YoungListMediaResponse> call(YoungListMediaResponse youngListMediaResponse) {
                return cacheResponse(youngListMediaResponse);
            }

            public Observable<YoungListMediaResponse> cacheResponse(YoungListMediaResponse youngListMediaResponse) {
                // Same cache rule as in refresh: only successful, non-empty replies are saved.
                if (!(youngListMediaResponse == null || !youngListMediaResponse.isSuccess() || CollectionUtils.isEmpty(youngListMediaResponse.data))) {
                    PresenterCache.save(YoungListMediaPresenter.this.getCacheKey(), youngListMediaResponse);
                }
                return Observable.just(youngListMediaResponse);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<YoungListMediaResponse>() {
            @Override
            public void call(YoungListMediaResponse youngListMediaResponse) {
                resetCursorFrom(youngListMediaResponse);
            }

            public void resetCursorFrom(YoungListMediaResponse youngListMediaResponse) {
                // A latest load also resets pageIndex3 to 0, so the next loadMore asks for page 1
                // again.
                YoungListMediaPresenter.this.pageIndex3 = 0;
                YoungListMediaPresenter.this.updateCursor(YoungListMediaPresenter.this.pageIndex3 + "", youngListMediaResponse.hasMore());
            }
        }).subscribe(new Subscriber<YoungListMediaResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(YoungListMediaResponse youngListMediaResponse) {
                handleResponse(youngListMediaResponse);
            }

            @Override
            public void onError(Throwable th) {
                YoungListMediaPresenter.this.notifyLoadComplete(2, ApiErrorCode.FAILURE);
            }

            public void handleResponse(YoungListMediaResponse youngListMediaResponse) {
                if (youngListMediaResponse.isSuccess()) {
                    if (!CollectionUtils.isEmpty(youngListMediaResponse.data)) {
                        // The list is cleared only when the reply has data; an empty successful
                        // reply keeps the current rows.
                        YoungListMediaPresenter.this.clearItems();
                        List buildItems = YoungListMediaPresenter.this.buildItems(youngListMediaResponse);
                        YoungListMediaPresenter.this.addItems(buildItems);
                    }
                    YoungListMediaPresenter.this.notifyDataReceived();
                    YoungListMediaPresenter.this.notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                    return;
                }
                YoungListMediaPresenter.this.notifyLoadComplete(2, ApiErrorCode.FAILURE);
            }
        }));
    }

    // dir: 0 refresh, 1 load more, 2 load latest
    private Observable<YoungListMediaResponse> requestPage(int dir) {
        // this.cursor is kept only for a dir other than 0, 1 or 2; those three compute the page
        // themselves.
        String currentCursor = this.cursor;
        int tempIndex = this.pageIndex3;
        if (dir == 0) {
            currentCursor = 0 + "";
        } else if (dir == 2) {
            currentCursor = 0 + "";
        } else if (dir == 1) {
            // Example: after a refresh pageIndex3 is 0, so this requests page "1"; after that page
            // succeeds, pageIndex3 is 1 and the next call requests "2".
            currentCursor = (tempIndex + 1) + "";
        }
        // The page value is sent as a string together with the media id, and the request runs when
        // the returned Observable is subscribed.
        return YoungListMediaRequest.builder().setPage(currentCursor).setId(this.mediaId).build().sendAsync();
    }

    /**
     * Reads the stored response for this presenter's cache key and wraps each usable copy as a
     * type-0 result.
     */
    private Observable<TypedResult<YoungListMediaResponse>> cachedResponses() {
        return PresenterCache.loadAsync(getCacheKey(), YoungListMediaResponse.class).filter(new Func1<YoungListMediaResponse, Boolean>() {
            @Override
            public Boolean call(YoungListMediaResponse youngListMediaResponse) {
                return isNonEmpty(youngListMediaResponse);
            }

            public Boolean isNonEmpty(YoungListMediaResponse youngListMediaresponse) {
                // Drops null responses and those whose data list is empty, so downstream code
                // always gets at least one entry.
                return Boolean.valueOf(youngListMediaresponse != null && !CollectionUtils.isEmpty(youngListMediaresponse.data));
            }
        }).flatMap(new Func1<YoungListMediaResponse, Observable<TypedResult<YoungListMediaResponse>>>() {
            @Override
            public Observable<TypedResult<YoungListMediaResponse>> call(YoungListMediaResponse youngListMediaResponse) {
                return resetAndWrap(youngListMediaResponse);
            }

            public Observable<TypedResult<YoungListMediaResponse>> resetAndWrap(YoungListMediaResponse youngListMediaResponse) {
                // The cached copy's hasMore field is set to 0 and pageIndex3 goes back to 0 before
                // the copy is emitted.
                youngListMediaResponse.hasMore = 0;
                YoungListMediaPresenter.this.pageIndex3 = 0;
                return Observable.just(new TypedResult(0, youngListMediaResponse));
            }
        });
    }

    @Override
    public void loadMore(String str) {
        // Appends the next page; unlike refresh and loadNext, the reply is not saved to the cache.
        addSubscription(requestPage(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(getView().bindUntilEvent(FragmentEvent.DETACH)).doOnNext(new Action1<YoungListMediaResponse>() {
            @Override
            public void call(YoungListMediaResponse youngListMediaResponse) {
                advanceCursor(youngListMediaResponse);
            }

            public void advanceCursor(YoungListMediaResponse youngListMediaResponse) {
                // The index advances only on a successful reply.
                // The cursor is updated with that reply's hasMore.
                if (youngListMediaResponse.isSuccess()) {
                    ++YoungListMediaPresenter.this.pageIndex3;
                }
                // The cursor is updated even on a failed reply, using the unchanged index, so a
                // retry requests the same page again.
                YoungListMediaPresenter.this.updateCursor(YoungListMediaPresenter.this.pageIndex3 + "", youngListMediaResponse.hasMore());
            }
        }).subscribe(new Subscriber<YoungListMediaResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(YoungListMediaResponse youngListMediaResponse) {
                handleResponse(youngListMediaResponse);
            }

            @Override
            public void onError(Throwable th) {
                YoungListMediaPresenter.this.notifyLoadComplete(1, ApiErrorCode.FAILURE);
            }

            public void handleResponse(YoungListMediaResponse youngListMediaResponse) {
                // A successful reply is appended even if its data is empty, in which case
                // buildItems returns no rows but success is still reported with direction code 1.
                if (youngListMediaResponse.isSuccess()) {
                    List buildItems = YoungListMediaPresenter.this.buildItems(youngListMediaResponse);
                    YoungListMediaPresenter.this.addItems(buildItems);
                    YoungListMediaPresenter.this.notifyDataReceived();
                    YoungListMediaPresenter.this.notifyLoadComplete(1, ApiErrorCode.SUCCESS);
                    return;
                }
                YoungListMediaPresenter.this.notifyLoadComplete(1, ApiErrorCode.FAILURE);
            }
        }));
    }

    /**
     * Flattens a response into three rows for each non-null entry: its card, the entry itself,
     * then a separator. Example: two entries, the second null, give three rows; two non-null
     * entries give six.
     */
    private List buildItems(YoungListMediaResponse youngListMediaResponse) {
        ArrayList arrayList = new ArrayList();
        // A null response yields an empty, non-null list, so callers can pass the result to
        // addItems unchecked.
        if (youngListMediaResponse == null) {
            return arrayList;
        }
        if (!CollectionUtils.isEmpty(youngListMediaResponse.data)) {
            // A single separator instance is reused for every entry, so all separator rows in one
            // build are the same object.
            YoungListSeparator separator = new YoungListSeparator();
            List<YoungListMediaData> list = youngListMediaResponse.data;
            for (int i = 0; i < list.size(); i++) {
                YoungListMediaData youngListMediaData = list.get(i);
                if (youngListMediaData != null) {
                    arrayList.add(youngListMediaData.card);
                    arrayList.add(youngListMediaData);
                    arrayList.add(separator);
                }
            }
        }
        return arrayList;
    }

    @Override
    protected String buildCacheKey() {
        if (!TextUtils.isEmpty(this.mediaId)) {
            // The media id is appended to the base key, so each media id has its own cached
            // response; an empty or null id shares the base key.
            return super.buildCacheKey() + this.mediaId;
        }
        return super.buildCacheKey();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Every subscription registered through addSubscription is cancelled when the presenter
        // stops; onStart does nothing to restart loading.
        unsubscribeAll();
    }
}
