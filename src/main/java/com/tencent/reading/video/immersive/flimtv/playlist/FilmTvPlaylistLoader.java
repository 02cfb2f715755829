/*
 * Starts the initial load of a film/TV list model, running the request on an IO thread and
 * delivering results on the main thread. A loading flag makes sure only one request runs for the
 * current list at a time. Switching to a different list resets the flag, so the new list can load
 * even while a request for the old list is still pending. When that older request ends, its
 * terminate callback leaves the flag alone because currentList no longer matches.
 */
package com.tencent.reading.video.immersive.flimtv.playlist;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.mvp.base.ModelResult;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.video.immersive.flimtv.list.FilmTvListDataModel;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 剧场播放列表的请求器
 */
public class FilmTvPlaylistLoader {
    /**
     * 当前列表数据的模型
     */
    FilmTvListDataModel currentList;
    /**
     * In-flight flag, read and written only through the synchronized accessors below. It is true
     * from the start of a request until that request terminates or the list is switched.
     */
    private volatile boolean loading;

    /**
     * Clears the flag before replacing the list, so a request still pending for the previous list
     * cannot block loading the new one.
     */
    private void switchList(FilmTvListDataModel newList, FilmTvListDataModel oldList) {
        //重置标志
        setLoading(false);
        currentList = newList;
    }

    public void loadList(FilmTvListDataModel newList) {
        if (!NetStatusReceiver.isNetworkAvailable()) {
            return;
        }
        // Only a list whose data is still empty gets loaded; a null list or one that already holds
        // items is left as it is.
        if (newList == null || !CollectionUtils.isEmpty(newList.getData())) {
            return;
        }
        // The switch happens before the loading check, so a different list always gets past the
        // guard below.
        if (currentList != newList) {
            switchList(newList, currentList);
        }
        if (isLoading()) {
            return;
        }
        setLoading(true);
        // Captured so the terminate callback can compare it with whatever currentList is when the
        // request ends.
        final FilmTvListDataModel requestList = newList;
        newList.loadInitial("").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Clears the flag on both completion and error, unless the list has been switched since.
                        if (currentList == requestList) {
                            setLoading(false);
                        }
                    }
                })
                .subscribe(new RxSubscriber<ModelResult>() {
                    @Override
                    public void onNext(ModelResult result) {
                        // The list model has taken the loaded videos in by now.
                        super.onNext(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    private synchronized boolean isLoading() {
        return loading;
    }

    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

}
