/*
 * Loads hot-search pages for the search-guide view and keeps the paging and display flags that the
 * adapter and fragment read. start() reads two remote-config switches and creates the subscription
 * container, then requests page 1; loadMore requests the current page and appends it. Requests run
 * on the io scheduler, deliver on the main thread and end when the fragment detaches. Each
 * subscription is also kept so that release() can cancel it. The page counter advances only when a
 * response arrives, so a failed loadMore retries the same page.
 */
package com.tencent.reading.search.guide.fragment;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.search.guide.adapter.HotSearchAdapter;
import com.tencent.reading.search.guide.request.HotSearchRequest;
import com.tencent.reading.search.helper.SearchHistoryManager;
import com.tencent.reading.search.guide.response.HotSearchResponse;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchGuidePresenter implements SearchGuideContract.SearchGuideContractPresenter {

    /**
     * These strings are resolved once, when the class is first loaded, from the Application
     * resources, so the Application instance must already exist by then.
     */
    public static final String LOAD_MORE_TEXT = Application.getInstance().getResources().getString(R.string.news_search_hot_load_more);
    public static final String ALL_SHOWN_TEXT = Application.getInstance().getResources().getString(R.string.all_has_show);
    public static final String LOADING_TEXT = Application.getInstance().getResources().getString(R.string.loading_wait);

    private final SearchGuideContract.SearchGuideContractView view;
    private boolean historyLoaded;
    private boolean dataChanged;
    private boolean loading = false;
    private boolean refreshing = false;
    private int maxPage = Integer.MAX_VALUE;
    /**
     * Number of the next page to request, sent as a string; it starts at 1.
     */
    private int page = 1;
    /**
     * Set once a first-page response carries data and never cleared, so after one non-empty load
     * the hot-search part stays enabled for this presenter.
     */
    private boolean hasHotData = false;
    //搜索历史是否配置开启
    private int historySwitch;
    //热搜是否配置开启
    private int hotSwitch;

    public SearchGuidePresenter(SearchGuideContract.SearchGuideContractView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // loadConfig must run first because it creates the subscriptions container that
        // loadHotSearch and loadMore add to; calling loadMore before start() would hit a null
        // container.
        loadConfig();
        loadHotSearch();
    }

    private CompositeSubscription subscriptions;

    private void loadConfig() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        // With no remote config, both switches stay 0, so isHistoryEnabled and isHotSearchEnabled
        // return false.
        if (config != null) {
            historySwitch = config.getHistorySearchSwitch();
            hotSwitch = config.getHotSearchSwitch();
        }

        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    public void loadHotSearch() {
        if (view == null) {
            return;
        }
        // When offline, the view is told at once to show an empty result, no request is made, and
        // page is left unchanged.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            view.addHotSearch(null);
            return;
        }
        // A fresh load always restarts from page 1 and discards any paging progress.
        page = 1;
        Subscription subscription = requestSearchGuide()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((SearchGuideFragment) view).bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<HotSearchResponse>() {
                    @Override
                    public void call(HotSearchResponse data) {
                        if (data != null && !data.isDataEmpty()) {
                            hasHotData = true;
                        }
                        view.addHotSearch(data);
                        // The counter advances even when the response is empty, so the first
                        // loadMore asks for page 2.
                        page++;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.addHotSearch(null);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadMore() {
        Subscription subscription = requestSearchGuide()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((SearchGuideFragment) view).bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new RxSubscriber<HotSearchResponse>() {

                    @Override
                    public void onNext(HotSearchResponse data) {
                        // Only a successful response moves the counter: after page 2 loads, page
                        // becomes 3; on failure it stays 2 and the next loadMore asks for page 2
                        // again.
                        if (data.isSuccess()) {
                            view.onLoadComplete(data);
                            page++;
                        } else {
                            view.onLoadComplete(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onLoadComplete(null);
                    }
                });
        subscriptions.add(subscription);
    }

    private Observable<HotSearchResponse> requestSearchGuide() {
        // Reads page at call time, so each request uses the page value current when loadHotSearch
        // or loadMore runs.
        return new HotSearchRequest(page + "").sendAsync();
    }

    public HotSearchAdapter getAdapter() {
        return view.getAdapter();
    }

    @Override
    public void clearSearchHistory() {
        SearchHistoryManager.getInstance().clearHistory();
        // Rebinds the whole list after the stored history is cleared.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean isHistoryEnabled() {
        // History shows only when the config switch is exactly 1 and stored history exists; any
        // other switch value, including the default 0, turns it off.
        return historySwitch == 1 && SearchHistoryManager.getInstance().hasHistory();
    }

    @Override
    public boolean isHotSearchEnabled() {
        // Needs the switch at 1 and at least one non-empty first-page response.
        return hotSwitch == 1 && hasHotData;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public int getMaxPage() {
        return maxPage;
    }

    @Override
    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void setHistoryLoaded(boolean historyLoaded) {
        this.historyLoaded = historyLoaded;
    }

    @Override
    public boolean isHistoryLoaded() {
        return historyLoaded;
    }

    @Override
    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    @Override
    public boolean isDataChanged() {
        return dataChanged;
    }

    @Override
    public void release() {
        // The container is null if start() never ran; otherwise unsubscribing cancels every
        // request added to it.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
