package com.tencent.reading.search.loader;

import com.tencent.reading.search.model.SearchModel;
import com.tencent.reading.search.view.PagedResultView;

/**
 * Loads the pages of one search and hands them to its view.
 *
 * @param <P> the request parameters
 * @param <T> the type of the result entries
 */
public abstract class SearchLoader<P extends SearchModel, T> {

    protected PagedResultView<T> listener;

    protected P requestParams;

    public void setListener(PagedResultView<T> listener) {
        this.listener = listener;
    }

    public P getRequestParams() {
        return this.requestParams;
    }

    /**
     * 0 a keyword search, 1 a focus tag's page, 2 a related tag's page, 3 a list of news by keywords.
     */
    public abstract int getSearchType();

    /**
     * Loads the first page.
     */
    public abstract void load();

    /**
     * Loads the page after the last one loaded.
     */
    public abstract void loadMore();

    /**
     * Drops the request in flight, so its answer reaches no view.
     */
    public abstract void cancelPending();
}
