package com.tencent.reading.mvp.base;

import com.tencent.reading.paging.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A model that holds a paged list: the first load, a reload and the next page each emit the
 * outcome with the list as it is afterwards.
 */
public abstract class BaseDataModel {
    private final List data = new ArrayList();
    private PageInfo pageInfo;
    private volatile boolean loading;

    public abstract Observable<ModelResult> loadInitial(String refreshType);

    public abstract Observable<ModelResult> reloadData(String refreshType);

    public abstract Observable<ModelResult> loadMore(String refreshType);

    public List getData() {
        return data;
    }

    /** Marks a load as running until its items arrive. */
    protected void showLoading() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    @SuppressWarnings("unchecked")
    protected void updateItems(List items) {
        loading = false;
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    protected void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /** Called when the model is no longer used; releases what loads hold. */
    protected void onCleared() {
    }
}
