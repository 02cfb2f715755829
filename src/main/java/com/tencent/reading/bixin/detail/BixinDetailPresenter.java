/*
 * Drives a detail list of video items for a BixinDetailView by fetching pages from its model.
 * refreshData and loadMoreData both fetch on the io scheduler, deliver results on the main thread
 * and report through notifyResult, where 0 marks a refresh and 1 a load-more. They share a loading
 * flag guarded by lock: a call made while the flag is set returns without fetching, and
 * doOnTerminate clears the flag. loadData and loadMore are the VideoPresenter entry points, and
 * each starts one of these fetches with a fixed type.
 */
package com.tencent.reading.bixin.detail;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.bixin.video.presenter.VideoPresenter;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.mvp.base.BaseModel;
import com.tencent.reading.mvp.base.BasePresenter;
import com.tencent.reading.mvp.base.ResultData;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.utils.StringUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class BixinDetailPresenter extends BasePresenter<BixinDetailView, BaseModel> implements VideoPresenter {

    /**
     * Set before a fetch starts and cleared when it terminates; it is read and written only while
     * holding lock.
     */
    private boolean loading = false;
    private final Object lock = new Object();

    public BixinDetailPresenter(Context context, BixinDetailView view, BaseModel baseModel) {
        super(context, view, baseModel);
    }

    @Override
    public void loadData(String channelId) {
        // Starts a refresh of type refresh_init, which does nothing if a request is already in
        // flight.
        refreshData("refresh_init");
    }

    @Override
    public void loadMore(int pos, boolean limit, Item item, String channel) {
        //加载更多
        loadMoreData("refresh_footer");
    }

    /**
     * Removes the first model item whose id equals the given item's id and then stops. Breaking
     * right after the remove matters, because continuing a for-each over a standard java.util list
     * after changing it throws ConcurrentModificationException. If no id matches, the list is left
     * as it is.
     */
    @Override
    public void onItemSelected(Item oringinItem) {
        List<Item> items = getModel().getItems();
        for (Item item : items) {
            if (TextUtils.equals(item.getId(), oringinItem.getId())) {
                items.remove(item);
                break;
            }
        }
    }

    @Override
    public void refreshData(String refreshType) {
        // While a fetch is running, a second call returns at once and reports no result.
        if (isLoading()) {
            return;
        }
        setLoading(true);

        addSubscription(getModel().fetchRefresh(refreshType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setLoading(false);
                    }
                }).subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((ResultData) result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Runs the base error handling, then reports a failed refresh.
                        notifyResult(0, ApiErrorCode.FAILURE);
                    }

                    // On success the response data goes to loadData before SUCCESS is reported and
                    // onDataChanged is called. A result that is not successful is reported as
                    // FAILURE.
                    public void handleResult(ResultData resultData) {
                        super.onNext(resultData);
                        if (resultData.isSuccess()) {
                            loadData(resultData.data);
                            notifyResult(0, ApiErrorCode.SUCCESS);
                            onDataChanged();
                        } else {
                            notifyResult(0, ApiErrorCode.FAILURE);
                        }
                    }
                }));

    }

    @Override
    public void loadMoreData(final String tal) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        addSubscription(getModel().fetchMore(tal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        setLoading(false);
                    }
                }).subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((ResultData) result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        notifyResult(1, ApiErrorCode.FAILURE);
                    }

                    // Unlike a refresh, this does not pass the response data to loadData; it only
                    // reports the outcome and calls onDataChanged on success.
                    public void handleResult(ResultData resultData) {
                        super.onNext(resultData);
                        if (resultData.isSuccess()) {
                            notifyResult(1, ApiErrorCode.SUCCESS);
                            onDataChanged();
                        } else {
                            notifyResult(1, ApiErrorCode.FAILURE);
                        }
                    }
                }));

    }

    @Override
    public void cancelPending() {
        destroy();
    }

    @Override
    public boolean isLoading() {
        // Synchronising on lock makes the latest value visible to whichever thread reads it.
        synchronized (lock) {
            return loading;
        }
    }

    private void setLoading(boolean value) {
        synchronized (lock) {
            loading = value;
        }
    }

    /**
     * True when the model's tag, cast to CharSequence, is a non-empty string.
     */
    public boolean hasContent() {
        return StringUtils.isNotEmpty((CharSequence) getModel().getTag());
    }

    public List getDataList() {
        return getModel().getItems();
    }

    /** The model's tag is the cursor of the next page; without one there is nothing more. */
    public boolean hasMore() {
        return hasContent();
    }

    /**
     * A null item list and an empty one both count as empty.
     */
    public boolean isDataEmpty() {
        List items = getDataList();
        return items == null || items.isEmpty();
    }

    /** A first request is made only when the model holds no items yet. */
    public boolean shouldLoadInitially() {
        return isDataEmpty();
    }
}
