/*
 * Presenter behind a channel's news list fragment, loading pages from the server and a per-channel
 * cache. On refresh it resets the cursor and rows; offline it shows only cached rows, online it
 * emits the cache first and then the network result, which replaces the cached rows. Each network
 * response gets its title layouts computed in processResponse before the main thread runs
 * parseItems, which trims the list to the server page size and stores the returned ids in
 * responseIds. loadNext sends those ids back to fetch the following page, and loadingNext keeps a
 * second page request from starting. Every subscription is bound to the fragment's DETACH event
 * and dropped in onStop.
 */
package com.tencent.reading.rss.special.younglist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Id;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.formatter.RssChannelFormatter;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.special.younglist.fragment.YoungListNewsFragment;
import com.tencent.reading.rss.special.younglist.report.YoungListNavigator;
import com.tencent.reading.rss.special.younglist.request.YoungListNewsRequest;
import com.tencent.reading.rss.special.younglist.response.YoungListNewsResponse;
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
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 青年榜新闻Presenter
 */

public class YoungListNewsPresenter extends BasePresenter<YoungListNewsFragment>{

    /**
     * Copied from response.pagesize on every parseItems call and used there to cap the rows taken
     * from newslist; a value below 1 makes parseItems return no rows.
     */
    private int pageSize;
    /**
     * Non-blank ids from the last response whose ids list was non-empty; an empty ids list leaves
     * the old value. loadNext sends them as page ids, and while the list is empty loadMore does
     * nothing.
     */
    private List<String> responseIds = new ArrayList<>();
    /**
     * True from loadNext's start until its response, error or unsubscribe, so only one next-page
     * request runs at a time.
     */
    private boolean loadingNext;
    /**
     * Set once in the constructor and passed to every TitleLayoutHelper pass, together with
     * itemSorter.
     */
    protected TitleLayoutHelper.ItemWidthProvider itemTypeResolver = null;
    protected ItemComparator itemSorter;

    // 频道ID
    private String channelId = "";

    /**
     * Created lazily by getTitleLayoutParam; one instance is shared by every title layout pass of
     * this presenter.
     */
    private ListTitleTextLayoutParam titleLayoutParam;

    /**
     * A null channelId keeps the empty default, which makes buildCacheKey use the base key alone.
     * Both layout helpers exist before any load can start.
     */
    public YoungListNewsPresenter(Context context, YoungListNewsFragment fragment, String channelId) {
        super(context, fragment);
        if (channelId != null) {
            this.channelId = channelId;
        }
        initItemTypeResolver();
        initItemSorter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Cancelling here also runs loadNext's doOnUnsubscribe, so a page request stopped midway
        // does not leave loadingNext stuck at true.
        unsubscribeAll();
    }

    @Override
    public void refresh(String refreshType) {
        // The cursor and rows are cleared before loading, so the cache paths' check that
        // getItems() is empty passes and cached rows can appear.
        resetCursor();
        clearItems();
        if (!NetStatusReceiver.isNetworkAvailable()){
            TipsToaster.getInstance().showWarning(ApiErrorCode.NETWORK_UNAVAILABLE.getErrorMsg());
            loadCachedData();
        } else {
            loadCacheThenNetwork();
        }
    }

    /**
     * The list's end asks for the next page: the rows of the ids left (loadNext), once the first
     * screen gave them and no page is on its way.
     */
    @Override
    public void loadMore(String from) {
        if (!CollectionUtils.isEmpty(responseIds) && !loadingNext) {
            loadNext(from);
        }
    }

    @Override
    public void refreshTop(String url) {
        // Type 2 sends no page ids, so the server returns the first page again; onNext then
        // replaces every row instead of appending.
        Observable<YoungListNewsResponse> observable = requestNews(2);
        addSubscription(
                observable.flatMap(new Func1<YoungListNewsResponse, Observable<YoungListNewsResponse>>() {
                    @Override
                    public Observable<YoungListNewsResponse> call(YoungListNewsResponse response) {
                        // Only a successful response with rows is laid out and cached; a failed or
                        // empty one still reaches onNext, where it is reported.
                        if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.newslist)) {
                            processResponse(response);
                            PresenterCache.save(getCacheKey(), response);
                        }
                        return Observable.just(response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                        .doOnNext(new Action1<YoungListNewsResponse>() {
                            @Override
                            public void call(YoungListNewsResponse response) {
                                // Runs before onNext, so parseItems and filterItems may still
                                // change the cursor again for the same response.
                                updateCursor("", response.hasMore());
                            }
                        }).subscribe(new Subscriber<YoungListNewsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyLoadComplete(2, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(YoungListNewsResponse response) {
                        if (response.isSuccess()) {
                            if (!CollectionUtils.isEmpty(response.newslist)) {
                                // Rows are cleared only when the response brings new rows, so a
                                // successful but empty refresh keeps the list shown before.
                                clearItems();
                                YoungListNavigator.updateDisplayTimes(response.newslist);
                                YoungListNavigator.applyCommentCounts(response.changeInfo, response.newslist);
                                // parseItems also refreshes pageSize and responseIds, which the
                                // next loadMore relies on.
                                List items = parseItems(response);
                                addItems(items);
                            }
                            notifyDataReceived();
                            notifyLoadComplete(2, ApiErrorCode.SUCCESS);
                        } else {
                            notifyLoadComplete(2, ApiErrorCode.FAILURE);
                        }
                    }
                })
        );
    }

    @Override
    public void loadNext(String pageUrl) {
        if (getView() == null) {
            return;
        }
        // Marked before the request leaves, so the fragment treats any later rows as a following
        // page.
        getView().setIsFirstPage(false);
        loadingNext = true;
        Observable<YoungListNewsResponse> observable = requestNews(1);
        addSubscription(
                observable
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<YoungListNewsResponse, YoungListNewsResponse>() {
                            @Override
                            public YoungListNewsResponse call(YoungListNewsResponse response) {
                                return processResponse(response);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                        .doOnNext(new Action1<YoungListNewsResponse>() {
                            @Override
                            public void call(YoungListNewsResponse response) {
                                updateCursor("", response.hasMore());
                            }
                        }).doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                loadingNext = false;
                            }
                        }).subscribe(new Subscriber<YoungListNewsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingNext = false;
                        notifyLoadComplete(1, ApiErrorCode.FAILURE);
                    }

                    @Override
                    public void onNext(YoungListNewsResponse response) {
                        loadingNext = false;
                        if (response.isSuccess()) {
                            // Rows are appended, not replaced, and next pages are never written to
                            // the cache.
                            if (!CollectionUtils.isEmpty(response.newslist)) {
                                YoungListNavigator.updateDisplayTimes(response.newslist);
                                YoungListNavigator.applyCommentCounts(response.changeInfo, response.newslist);
                                List items = parseItems(response);
                                addItems(items);
                            }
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
     * 纯加载缓存数据
     */
    private void loadCachedData(){
        // Used only when the network is down; the cursor is closed whatever the cache holds, so
        // loadMore cannot start a request offline.
        Observable<TypedResult<YoungListNewsResponse>> cacheObservable = loadCache();
        addSubscription(
                cacheObservable
                        .defaultIfEmpty(new TypedResult<YoungListNewsResponse>(0, null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                        .doOnNext(new Action1<TypedResult<YoungListNewsResponse>>() {
                            @Override
                            public void call(TypedResult<YoungListNewsResponse> result) {
                                updateCursor("", false);
                            }
                        })
                        .subscribe(new RxSubscriber<TypedResult<YoungListNewsResponse>>() {
                            @Override
                            public void onError(Throwable e) {
                                notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            }

                            @Override
                            public void onNext(TypedResult<YoungListNewsResponse> result) {
                                YoungListNewsResponse response = result.getData();
                                // Cached rows are added as stored, without parseItems, so
                                // pageSize, responseIds and the id filtering are not applied to
                                // them.
                                if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.newslist) &&
                                        CollectionUtils.isEmpty(getItems())) {
                                    addItems(response.newslist);
                                    notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                    notifyDataReceived();
                                }else{
                                    notifyLoadComplete(0, ApiErrorCode.FAILURE);
                                    notifyDataReceived();
                                }
                            }
                        })
        );
    }


    /**
     * 该方法主要操作两件事，首先读取缓存，展示在前端。然后拉取实时数据。
     */
    private void loadCacheThenNetwork() {
        Observable<TypedResult<YoungListNewsResponse>> cacheObservable = loadCache();
        // Type 0 sends no page ids, asking for the first page.
        Observable<TypedResult<YoungListNewsResponse>> networkObservable = requestNews(0).flatMap(
                new Func1<YoungListNewsResponse, Observable<TypedResult<YoungListNewsResponse>>>() {
                    @Override
                    public Observable<TypedResult<YoungListNewsResponse>> call(YoungListNewsResponse response) {
                        // Only a successful, non-empty response replaces the cache entry, so a
                        // failed load never wipes earlier data.
                        if (response != null && response.isSuccess() && !CollectionUtils.isEmpty(response.newslist)) {
                            processResponse(response);
                            PresenterCache.save(getCacheKey(), response);
                        }
                        // Tagged 1 to tell it apart from cached results, which loadCache tags 0;
                        // null and failed responses are wrapped too and filtered later.
                        return Observable.just(new TypedResult<>(1, response));
                    }
                });

        addSubscription(
                Observable.concatDelayError(cacheObservable, networkObservable)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getView().bindUntilEvent(FragmentEvent.DETACH))
                        .doOnNext(new Action1<TypedResult<YoungListNewsResponse>>() {
                            @Override
                            public void call(TypedResult<YoungListNewsResponse> result) {
                                YoungListNewsResponse response = result.getData();
                                // A null network response leaves the cursor as the cached result
                                // or refresh set it.
                                if (response == null) {
                                    return;
                                }
                                updateCursor("", response.hasMore());
                            }
                        })
                        .subscribe(new RxSubscriber<TypedResult<YoungListNewsResponse>>() {
                            @Override
                            public void onError(Throwable e) {
                                notifyLoadComplete(0, ApiErrorCode.FAILURE);
                            }

                            @Override
                            public void onNext(TypedResult<YoungListNewsResponse> result) {
                                int type = result.getType();
                                final YoungListNewsResponse response = result.getData();
                                if (response == null) {
                                    return;
                                }

                                // 0: 缓存数据, 1: 网络数据
                                if (type == 0) {
                                    // Cached rows are used only while the list is empty. For
                                    // example, with 20 cached rows shown, a successful network
                                    // page of 15 rows then clears them and adds the parsed page.
                                    if (!CollectionUtils.isEmpty(response.newslist) && CollectionUtils.isEmpty(getItems())) {
                                        addItems(response.newslist);
                                        // Both the cache and the network result report SUCCESS for
                                        // type 0, so the view may get two completion calls for one
                                        // refresh.
                                        notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                        notifyDataReceived();
                                    }
                                } else if (type == 1) {
                                    // A failed network response leaves any cached rows on screen
                                    // and only reports the failure.
                                    if (response.isSuccess()) {
                                        if (getView() != null) {
                                            getView().setIsFromNet(true);
                                        }
                                        // A success with no rows keeps the cached rows but still
                                        // reports SUCCESS.
                                        if (!CollectionUtils.isEmpty(response.newslist)) {
                                            clearItems();
                                            YoungListNavigator.updateDisplayTimes(response.newslist);
                                            YoungListNavigator.applyCommentCounts(response.changeInfo, response.newslist);
                                            List items = parseItems(response);
                                            addItems(items);
                                        }
                                        notifyLoadComplete(0, ApiErrorCode.SUCCESS);
                                        notifyDataReceived();
                                    } else {
                                        notifyLoadComplete(0, ApiErrorCode.FAILURE);
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * The type selects which ids go to the server: 0 (refresh) and 2 (refresh from the top) send
     * an empty id list, while 1 (next page) sends the responseIds kept from the last parsed
     * response. Any
     * other value also sends an empty list. The same number is reused as the first argument of
     * notifyLoadComplete.
     */
    private Observable<YoungListNewsResponse> requestNews(int type){
        List<String> ids = new ArrayList<>();
        if (type == 0 || type == 2){
            ids = new ArrayList<>();
        } else if (type == 1){
            ids = responseIds;
        }
        YoungListNewsRequest request = YoungListNewsRequest.builder()
                .setId(channelId)
                .setPageIds(ids)
                .build();
        return request.sendAsync();
    }

    /**
     * Results carry type 0 for onNext to tell them apart. Missing or empty entries are filtered
     * out, so on a cache miss concat moves straight to the network.
     */
    private Observable<TypedResult<YoungListNewsResponse>> loadCache() {
        return PresenterCache.loadAsync(getCacheKey(), YoungListNewsResponse.class).filter(new Func1<YoungListNewsResponse, Boolean>() {
            @Override
            public Boolean call(YoungListNewsResponse response) {
                return response != null && !CollectionUtils.isEmpty(response.newslist);
            }
        }).flatMap(new Func1<YoungListNewsResponse, Observable<TypedResult<YoungListNewsResponse>>>() {
            @Override
            public Observable<TypedResult<YoungListNewsResponse>> call(YoungListNewsResponse response) {
                // A cache hit closes the cursor; the network result's doOnNext may open it again
                // from hasMore.
                updateCursor("", false);
                return Observable.just(new TypedResult<>(0, response));
            }
        });
    }


    /**
     * Returns the same object so it can serve as a map step; the layouts are computed into the
     * response's own newslist items.
     */
    private YoungListNewsResponse processResponse(YoungListNewsResponse response) {
        if (response == null) {
            return response;
        }
        TitleLayoutHelper.getInstance().generateTitleLayouts(response.newslist, itemTypeResolver, itemSorter, getTitleLayoutParam());
        return response;
    }

    /**
     * Example: pagesize 10, 12 rows and ids [a, "", b] give responseIds [a, b], the first 10 rows
     * are kept, and those rows plus [a, b] go to filterItems.
     */
    private List parseItems(YoungListNewsResponse response){
        List<Item> newModel = new ArrayList<>();
        List<String> pageIds = new ArrayList<>();
        if (response == null) {
            return newModel;
        }

        // Stored even when newslist is empty, so a later call works with this value.
        pageSize = response.pagesize;

        // When the response has no ids, responseIds and the cursor are left as they were.
        if (!CollectionUtils.isEmpty(response.ids)) {
            for (Id id : response.ids) {
                // Ids that are the empty string are dropped.
                if (id != null && !"".equals(id.getId())) {
                    pageIds.add(id.getId());
                }
            }
            responseIds = pageIds;
            // The server's hasMore tells whether pages follow; filterItems closes the cursor
            // when no ids are left.
            updateCursor("", response.hasMore());
            if (getView() != null) {
                // The footer is hidden whenever a response brings ids.
                getView().setFooterVisibility(false);
            }
        }

        if (!CollectionUtils.isEmpty(response.newslist)) {
            // A page size of 0 or less yields no rows even when newslist has entries.
            if (pageSize < 1) {
                return newModel;
            }
            List<Item> items;
            int newModelSize = response.newslist.size();
            if (newModelSize > pageSize) {
                // subList returns a view over response.newslist, not a separate list.
                items = response.newslist.subList(0, pageSize);
            }else {
                items = response.newslist;
            }
            newModel = items;
            filterItems(newModel);
        }
        return newModel;
    }


    /**
     * Hands the page and the kept ids to removeItemsById, then closes the cursor if no ids are
     * left, even when hasMore was true.
     */
    private void filterItems(List<Item> items) {
        YoungListNavigator.removeItemsById(items, responseIds);
        if (CollectionUtils.isEmpty(responseIds)) {
            updateCursor("", false);
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<String> getResponseIds() {
        return responseIds;
    }

    @Override
    protected String buildCacheKey() {
        if (!TextUtils.isEmpty(channelId)) {
            return super.buildCacheKey() + channelId;
        }
        return super.buildCacheKey();
    }

    private void initItemTypeResolver() {
        // Title measurements come from the fragment's adapter through the presenter's view field.
        itemTypeResolver = new TitleLayoutHelper.ItemWidthProvider() {
            @Override
            public int getTitleLineCount(Item item) {
                // View type 1 is used for the line count; with no adapter or a null item the title
                // counts as one line.
                if (view.getAdapter() != null && null != item) {
                    int typeIndex = view.getAdapter().getTitleLineCount(1, item);
                    return typeIndex;
                }
                return 1;
            }

            @Override
            public int getTitleWidth(Item item) {
                // Integer.MAX_VALUE stands for no width limit: it is returned for a null item, a
                // missing width map or no entry for the line count. Example: 2 lines and a map
                // holding only key 1 give MAX_VALUE.
                int titleWidth  = Integer.MAX_VALUE;
                if (item == null) {
                    return titleWidth;
                }
                Map<Integer, Integer> widthMap = ItemWidthCache.getInstance().getWidthMap(RssChannelFormatter.commonType);
                if (widthMap != null) {
                    int titleLineCount = getTitleLineCount(item);
                    Integer cacheWidth = widthMap.get(titleLineCount);
                    titleWidth = cacheWidth == null ? Integer.MAX_VALUE : cacheWidth;
                }
                return titleWidth;
            }
        };
    }

    private void initItemSorter() {
        // Ranks items by their line count for the adapter's default view type, or 0 when there is
        // no view or adapter.
        itemSorter = new ItemComparator() {
            @Override
            public int get(Item obj) {
                if (view != null && view.getAdapter() != null) {
                    int type = view.getAdapter().getTitleLineCount(view.getAdapter().defaultViewType, obj);
                    return type;
                }
                return 0;
            }
        };
    }




    /**
     * Recomputes title layouts for the rows now shown with the same resolver, sorter and
     * parameters; nothing is written to PresenterCache.
     */
    public void saveItems() {
        TitleLayoutHelper.getInstance().generateTitleLayouts(getItems(), itemTypeResolver, itemSorter, getTitleLayoutParam());
    }

    private ListTitleTextLayoutParam getTitleLayoutParam() {
        if (titleLayoutParam == null) {
            titleLayoutParam = new ListTitleTextLayoutParam();
        }
        return titleLayoutParam;
    }
}
