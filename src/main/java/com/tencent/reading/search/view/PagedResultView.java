package com.tencent.reading.search.view;

import com.tencent.renews.network.http.model.HttpCode;

import java.util.List;

/**
 * A view that shows search results page by page.
 */
public interface PagedResultView<T> {

    /**
     * One page of results; page 1 replaces what is shown, later pages add to it.
     */
    void showResult(int type, List<T> items, int page, boolean hasMore);

    void showResultError(HttpCode errorCode, String errorMsg);

    void showMoreResultError(HttpCode errorCode, String errorMsg);
}
