/*
 * Holds the state shared by the subscription-list presenters: one untyped item list, a paging
 * cursor with a has-more flag, the view and context, and a CompositeSubscription for running Rx
 * work. Subclasses rebuild the list with clearItems and addItem or addItems, then call
 * notifyLoadComplete and notifyDataReceived to push the result to the view; both notifications are
 * skipped once the view is null. destroy ends the lifecycle by cancelling work through onStop and
 * then dropping the view, context, items and cursor. The cache key is built once from the concrete
 * class name and reused after that.
 */
package com.tencent.reading.subscription.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V extends BaseView> implements SubscriptionPresenter<V> {
    private String cacheKey;
    private CompositeSubscription subscriptions;
    protected Context context;

    protected String cursor;
    protected boolean hasMore;

    private int pageIndex;

    /**
     * Raw list so it can mix entry types; subclasses put String markers next to data items, which
     * is why the typed lookups below filter by class.
     */
    private ArrayList items = new ArrayList<>();

    private String source;
    protected V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    protected void addItem(Object item) {
        if (item != null) {
            items.add(item);
        }
    }

    protected void addItems(List items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
    }

    protected void clearItems() {
        CollectionUtils.clear(this.items);
    }

    protected void resetCursor() {
        cursor = "";
        hasMore = false;
    }

    /**
     * The view receives this field's list object itself, not a copy made here.
     */
    protected void notifyDataReceived() {
        if (getView() != null) {
            getView().onDataReceived(this.items);
        }
    }

    public void notifyLoadComplete(int loadType, ApiErrorCode code) {
        if (getView() != null) {
            getView().onLoadComplete(loadType, code);
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getSource() {
        return source;
    }

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected void setSource(String source) {
        this.source = source;
    }

    public void updateCursor(String cursor, boolean hasMore) {
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    public List getItems() {
        return items;
    }

    public boolean isItemsEmpty() {
        return CollectionUtils.isEmpty(getItems());
    }

    public V getView() {
        return view;
    }

    protected <T> List<T> getItemsOfType(Class<T> clazz) {
        return CollectionUtils.filterByType(clazz, getItems());
    }

    public <T> int countItemsOfType(Class<T> clazz) {
        return CollectionUtils.countByType(clazz, getItems());
    }

    /**
     * The index is counted among the items of the given class only, not the whole list: with items
     * ["media", a, b] and Item.class, b gives 1, not 2. Returns -1 when no item of that class is
     * present, or when the item is absent.
     */
    public <T> int indexOfItem(Class<T> clazz, T item) {
        List<T> sublist = getItemsOfType(clazz);
        return CollectionUtils.isEmpty(sublist) ? -1 : sublist.indexOf(item);
    }

    /**
     * Calls onStop first, so a subclass override of onStop, such as listener removal, also runs
     * here before the view is dropped.
     */
    public void destroy() {
        onStop();
        this.view = null;
        this.context = null;
        clearItems();
        resetCursor();
    }

    public void onStop() {
        unsubscribeAll();
    }

    protected String buildCacheKey() {
        System.currentTimeMillis();
        return AppDirs.onlineDir + StringUtils.toFileName(this.getClass().getCanonicalName());
    }

    /**
     * Builds the key on first use and keeps it; an empty key is built again on the next call.
     */
    protected String getCacheKey() {
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = buildCacheKey();
        }
        return cacheKey;
    }

    /**
     * Dropped when the composite is null. Under RxJava 1, a subscription added after
     * unsubscribeAll is unsubscribed at once, because a CompositeSubscription stays unsubscribed
     * for good.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    protected void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Runs the subscription work on the io scheduler and delivers results on the Android main
     * thread; apply it with compose.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDetach() {

    }
}
