/*
 * Drives a BaseRecyclerViewFragment from a BaseDataModel. refreshData and loadMoreData subscribe
 * to the model's Observables on the io scheduler, deliver on the main thread, and stop at the
 * fragment's DETACH. Load state 0 is used for the initial load and 1 for load-more; results pushed
 * from the playlist are also reported as 1. When the model is a FilmTvListDataModel, the presenter
 * also listens for results of playlist requests it did not start. The remaining methods look up
 * the items the presenter currently holds.
 */
package com.tencent.reading.video.immersive.flimtv.list;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.mvp.base.BaseDataModel;
import com.tencent.reading.mvp.base.BasePresenter;
import com.tencent.reading.mvp.base.ModelResult;
import com.tencent.reading.subscription.fragment.BaseRecyclerViewFragment;
import com.tencent.reading.subscription.presenter.ApiErrorCode;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.video.immersive.flimtv.playlist.FilmTvPlaylistModel;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 列表Presenter
 */
public class FilmTvListPresenter extends BasePresenter<BaseRecyclerViewFragment,BaseDataModel> {

    public FilmTvListPresenter(Context context, BaseRecyclerViewFragment baseRecyclerViewFragment, BaseDataModel model) {
        super(context, baseRecyclerViewFragment, model);
        // Other model types get no push listener, so only their own requests update the list.
        if(model instanceof FilmTvListDataModel){
            ((FilmTvListDataModel)model).setListener(new FilmTvListDataModel.DataLoadListener() {
                @Override
                public void onDataLoaded(ModelResult result) {
                    if(result == null){
                        return;
                    }
                    if (result.isSuccess()) {
                        // The model already updated its items in handleResponse, so only the load
                        // state and a redraw are needed here.
                        setLoadState(1,
                                ApiErrorCode.SUCCESS);
                        notifyDataChanged();
                    } else {
                        setLoadState(1,
                                ApiErrorCode.FAILURE);
                    }
                }
            });
        }
    }


    @Override
    public void refreshData(String refreshType) {
        getModel()
                .loadInitial(refreshType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getFragment().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The model maps each response to a ModelResult, so this cast holds.
                        handleResult((ModelResult) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Also reached when loadInitial fails early because there is no network.
                        setLoadState(0, ApiErrorCode.FAILURE);
                    }

                    public void handleResult(ModelResult result) {
                        super.onNext(result);
                        if (result.isSuccess()) {
                            // Only the initial load passes data to setData; load-more relies on
                            // the model having updated its items and on notifyDataChanged alone.
                            setData(result.data);
                            setLoadState(0,
                                    ApiErrorCode.SUCCESS);
                            notifyDataChanged();
                        } else {
                            setLoadState(0,
                                    ApiErrorCode.FAILURE);
                        }
                    }
                });
    }

    /**
     * Takes in what the shared playlist has loaded while the list was away, so the list starts
     * from the playlist's videos and page.
     */
    public void prepare() {
        // Does nothing for other models. For a FilmTvListDataModel, it passes the model its own
        // playlist: setPlaylist removes and re-adds the same callback, then copies the playlist's
        // current items and page info.
        if (getModel() instanceof FilmTvListDataModel) {
            FilmTvListDataModel listModel = (FilmTvListDataModel) getModel();
            if (listModel.getPlaylistModel() instanceof FilmTvPlaylistModel) {
                listModel.setPlaylist((FilmTvPlaylistModel) listModel.getPlaylistModel());
            }
        }
    }

    public List getItems() {
        return getDataList();
    }

    /**
     * The list row holding data, counting every row; an item is found by its id. -1 when no row of
     * that type holds it.
     */
    public int indexOf(Class<?> type, Object data) {
        List items = getItems();
        // A missing list or a null item gives -1.
        if (items == null || data == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Object row = items.get(i);
            // Rows match by equals, or by an equal Item id. For example, a different Item object
            // with the same id matches, and two Items whose ids are both null also match, since
            // TextUtils.equals(null, null) is true.
            if (type.isInstance(row) && (data.equals(row) || (row instanceof Item && data instanceof Item
                    && TextUtils.equals(((Item) row).getId(), ((Item) data).getId())))) {
                return i;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        // A null list counts as empty.
        return CollectionUtils.isEmpty(getItems());
    }

    public boolean hasMoreData() {
        // False when there is no model or no page info.
        return getModel() != null && getModel().getPageInfo() != null && getModel().getPageInfo().hasMore;
    }

    @Override
    public void onReload(String s) {

    }

    @Override
    public void loadMoreData(String refreshType) {
        getModel().loadMore(refreshType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getFragment().bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        final ModelResult loadResult = (ModelResult) o;
                        handleResult(loadResult);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        setLoadState(1,
                                ApiErrorCode.FAILURE);
                    }

                    public void handleResult(ModelResult loadResult) {
                        super.onNext(loadResult);
                        // No setData here: the model has already merged the page through
                        // handleResponse.
                        if (loadResult.isSuccess()) {
                            setLoadState(1,
                                    ApiErrorCode.SUCCESS);
                            notifyDataChanged();
                        } else {
                            setLoadState(1,
                                    ApiErrorCode.FAILURE);
                        }
                    }
                });
    }

}
