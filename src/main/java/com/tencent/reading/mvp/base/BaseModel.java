package com.tencent.reading.mvp.base;

import java.util.List;

import rx.Observable;

/**
 * A model that fetches its list from the server: a refresh replaces it, more appends to it.
 */
public abstract class BaseModel {

    public abstract List getItems();

    public abstract Observable<ResultData> fetchRefresh(String refreshType);

    public abstract Observable<ResultData> fetchMore(String tag);

    /** The position mark of the last fetch, empty when there is none. */
    public abstract String getTag();
}
