package com.tencent.reading.subscription.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.ExtraInfo;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.RssListReporter;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.data.TypedResult;
import com.tencent.reading.subscription.request.RankListRequest;
import com.tencent.reading.subscription.fragment.BaseListFragment;
import com.tencent.reading.subscription.model.RssMediaCategory;
import com.tencent.reading.subscription.response.RankListResponse;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RankListPresenter extends BasePresenter<BaseListFragment> {
    /**
     * Its id goes into every request and its name into the cache key, so it must be non-null
     * before the first refresh; setCategory swaps it but ignores null.
     */
    private RssMediaCategory category;
    /**
     * Passed unchanged into every RankListRequest.
     */
    private String channel;

    private RankListPresenter(Builder builder) {
        super(builder.context, builder.fragment);
        category = builder.category;
        channel = builder.channel;
    }

    /**
     * build does no checks, so the caller must set context, fragment and category; a missing
     * category fails once a request or cache key dereferences it.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        unsubscribeAll();
    }

    @Override
    public void refresh(String from) {
        resetCursor();
        clearItems();
        // Offline: state 2 plus a warning, then cache only. No exposure is reported on this path.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            getView().showState(2);
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            fetchAll();
        } else {
            // Online: state 3, then cached response followed by the network response.
            getView().showState(3);
            fetchWithCache();
            reportExposure(from);
        }
    }

    private void fetchWithCache() {
        // concatDelayError emits the cached result first, then the network result, and holds any
        // error until both are done, so a cache failure does not stop the request. Because
        // loadCachedResponse filters out empty caches, the cached part may emit nothing.
        addSubscription(Observable
                .concatDelayError(
                        loadCachedResponse(),
                        requestFirstPage()
                                .flatMap(new Func1<RankListResponse, Observable<TypedResult<RankListResponse>>>() {
                                    @Override
                                    public Observable<TypedResult<RankListResponse>> call(RankListResponse response) {
                                        return cacheAndWrap(response);
                                    }

                                    // Only a successful reply with a non-empty list overwrites the
                                    // cache, so a failed or empty reply keeps the last good data.
                                    // The reply is wrapped as type 1 even when null, and the null
                                    // checks in handleCursor and handleResult skip it.
                                    public Observable<TypedResult<RankListResponse>> cacheAndWrap(RankListResponse response) {
                                        if (response != null
                                                && response.isSuccess()
                                                && !CollectionUtils.isEmpty(response.list)) {
                                            PresenterCache.save(getCacheKey(), response);
                                        }
                                        return Observable.just(new TypedResult<RankListResponse>(1, response));
                                    }
                                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCursor((TypedResult<RankListResponse>) o);
                    }

                    // A cached result carries base "" and has_more 0 (set in wrapCached), so
                    // showing the cache leaves paging stopped until the network reply sets the
                    // real cursor.
                    public void handleCursor(TypedResult<RankListResponse> result) {
                        RankListResponse data = result.getData();
                        if (data == null) return;
                        updateCursor(data.base, data.hasMore());
                    }

                })
                .subscribe(new RxSubscriber() {

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(Object data) {
                        handleResult((TypedResult<RankListResponse>) data);
                    }

                    public void handleResult(TypedResult<RankListResponse> result) {
                        int type = result.getType();
                        RankListResponse data = result.getData();
                        if (null == data) return;
                        if (type == 0) {
                            // Cached rows are added only when the cache has items and nothing is
                            // shown yet, so they never stack on existing rows.
                            if (!CollectionUtils.isEmpty(data.list) && CollectionUtils.isEmpty(getItems())) {
                                addItems(assignIndexes(data.list));
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            }
                        } else if (type == 1) {
                            // A successful network reply clears the list first, so cached rows are
                            // replaced. The note is taken only from network replies, never from
                            // the cache.
                            if (data.isSuccess()) {
                                clearItems();
                                addItems(assignIndexes(data.list));
                                saveNote(data);
                                notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                notifyDataReceived();
                            } else {
                                notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            }
                        }
                    }
                }));
    }

    private void saveNote(RankListResponse data) {
        if (data != null) note = data.note;
    }

    /**
     * Offline path: loadCachedResponse drops empty caches, so an empty cache emits nothing and
     * handleResult never runs.
     */
    private void fetchAll() {
        addSubscription(loadCachedResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCursor((TypedResult<RankListResponse>) o);
                    }

                    public void handleCursor(TypedResult<RankListResponse> data) {
                        // The cursor is set to "" with no more pages, whatever the cached response
                        // holds, so no further paging is attempted offline.
                        updateCursor("", false);
                    }
                })
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((TypedResult<RankListResponse>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                    }

                    public void handleResult(TypedResult<RankListResponse> result) {
                        RankListResponse data = result.getData();
                        if (data == null) return;
                        // Success needs non-empty cached items and an empty list. Otherwise
                        // FAILURE is reported but notifyDataReceived still runs.
                        if (data.isSuccess() && !CollectionUtils.isEmpty(data.list) && CollectionUtils.isEmpty(getItems())) {
                            addItems(assignIndexes(data.list));
                            notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                            notifyDataReceived();
                        } else {
                            notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            notifyDataReceived();
                        }
                    }
                }));
    }

    @Override
    public void loadMore(String from) {
        // Offline, this shows only a warning and returns without calling notifyLoadComplete.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            return;
        }
        // The "" passed here becomes the cursor, so this asks for the first page again. Completion
        // is reported with code 2, unlike code 1 in loadNext and code 0 in refresh.
        addSubscription(requestPage("")
                .flatMap(new Func1<RankListResponse, Observable<RankListResponse>>() {
                    @Override
                    public Observable<RankListResponse> call(RankListResponse response) {
                        return cacheResponse(response);
                    }

                    public Observable<RankListResponse> cacheResponse(RankListResponse response) {
                        // update, unlike the save in fetchWithCache, runs for any non-empty reply
                        // without checking isSuccess.
                        if (response != null && !response.isDataEmpty()) {
                            PresenterCache.update(getCacheKey(), response);
                        }
                        return Observable.just(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCursor((RankListResponse) o);
                    }

                    public void handleCursor(RankListResponse data) {
                        updateCursor(data.base, data.hasMore());
                    }
                })
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((RankListResponse) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(2, ApiErrorCode.FAILURE);
                    }

                    public void handleResult(RankListResponse data) {
                        // A successful but empty reply keeps the current rows, yet still stores
                        // the note and notifies the view.
                        if (data.isSuccess()) {
                            if (!data.isDataEmpty()) {
                                clearItems();
                                addItems(assignIndexes(data.list));
                            }
                            saveNote(data);
                            notifyDataReceived();
                            notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(2, ApiErrorCode.FAILURE);
                        }
                    }
                }));
        reportExposure(from);
    }

    @Override
    public void loadNext(String from) {
        // Sends the cursor last set by updateCursor, appends the reply after the current items,
        // reports with code 1, and writes nothing to the cache.
        addSubscription(requestFirstPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCursor((RankListResponse) o);
                    }

                    public void handleCursor(RankListResponse data) {
                        updateCursor(data.base, data.hasMore());
                    }
                })
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((RankListResponse) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(1, ApiErrorCode.FAILURE);
                    }

                    public void handleResult(RankListResponse data) {
                        if (data.isSuccess()) {
                            addItems(assignIndexes(data.list));
                            notifyDataReceived();
                            notifyLoadComplete(1, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(1, ApiErrorCode.FAILURE);
                        }
                    }
                }));
        reportExposure(from);
    }

    /**
     * Returns a new list, but the items themselves are changed in place. Indexes continue from the
     * current size: with 20 items shown, a page of 10 gets indexes 20 to 29. Callers that clear
     * first, as refresh and loadMore do, start at 0. A null or empty list is returned as is.
     */
    private List<RssCatListItem> assignIndexes(List<RssCatListItem> list) {
        if (CollectionUtils.isEmpty(list)) return list;
        ArrayList<RssCatListItem> listItems = new ArrayList<RssCatListItem>();
        int from = getItems().size();
        for (int i = 0; i < list.size(); i++) {
            RssCatListItem rssCatListItem = list.get(i);
            ExtraInfo info = new ExtraInfo();
            info.index = i + from;
            rssCatListItem.mLocalExtraInfo = info;
            listItems.add(rssCatListItem);
        }
        return listItems;
    }

    /**
     * The cursor argument is sent as given; the cursor field is not read.
     */
    private Observable<RankListResponse> requestPage(String cursor) {
        return RankListRequest.builder()
                .setCategoryId(category.id)
                .setChannel(channel)
                .setCursor(cursor)
                .build()
                .sendAsync();
    }

    /**
     * Sends the cursor field, which refresh resets and each response updates. After refresh it
     * requests with the reset cursor; in loadNext it continues from the last base received.
     */
    private Observable<RankListResponse> requestFirstPage() {
        return RankListRequest.builder()
                .setCategoryId(category.id)
                .setChannel(channel)
                .setCursor(cursor)
                .build()
                .sendAsync();
    }

    /**
     * Drops a null response or one with no items, so an empty cache emits nothing. Survivors are
     * changed in place to has_more 0 and base "", then wrapped as type 0. A stale cache therefore
     * never continues paging.
     */
    private Observable<TypedResult<RankListResponse>> loadCachedResponse() {
        return PresenterCache
                .loadAsync(getCacheKey(), RankListResponse.class)
                .filter(new Func1<RankListResponse, Boolean>() {
                    @Override
                    public Boolean call(RankListResponse rankListResponse) {
                        return hasItems(rankListResponse);
                    }

                    public Boolean hasItems(RankListResponse response) {
                        return response != null && !CollectionUtils.isEmpty(response.list);
                    }
                })
                .flatMap(new Func1<RankListResponse, Observable<TypedResult<RankListResponse>>>() {
                    @Override
                    public Observable<TypedResult<RankListResponse>> call(RankListResponse response) {
                        return wrapCached(response);
                    }

                    public Observable<TypedResult<RankListResponse>> wrapCached(RankListResponse response) {
                        response.has_more = 0;
                        response.base = "";
                        return Observable.just(new TypedResult<RankListResponse>(0, response));
                    }

                });
    }

    /**
     * Never returns null; the note is empty until a successful network reply sets it.
     */
    public String getNote() {
        return StringUtils.nullToEmpty(note);
    }

    private String note;

    /**
     * With a non-empty name the key is the base key plus the name; every category without a name
     * shares the bare base key and its cached data.
     */
    @Override
    protected String buildCacheKey() {
        if (!TextUtils.isEmpty(category.name)) return super.buildCacheKey() + category.name;
        else return super.buildCacheKey();
    }

    /**
     * Only swaps the category used by later requests and cache keys; it does not reload or clear
     * the list.
     */
    public void setCategory(RssMediaCategory category) {
        if (null == category) return;
        this.category = category;
    }

    /**
     * Re-tags every current item, not just new ones, with the "mediaTop" source before the base
     * notification runs.
     */
    @Override
    protected void notifyDataReceived() {
        ExtraInfoHelper.setFromForList(getItems(), "mediaTop");
        super.notifyDataReceived();
    }

    public static final class Builder {
        private Context context;
        private BaseListFragment fragment;
        private RssMediaCategory category;
        private String channel;

        private Builder() {
        }

        public Builder setFragment(BaseListFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCategory(RssMediaCategory category) {
            this.category = category;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public RankListPresenter build() {
            return new RankListPresenter(this);
        }
    }

    /**
     * Called in refresh (online only), loadMore and loadNext right after the request is
     * subscribed, so it fires whether or not the request later succeeds.
     */
    private void reportExposure(String from) {
        RssListReporter.reportElementClick(from, "list_article", null);
    }

}
