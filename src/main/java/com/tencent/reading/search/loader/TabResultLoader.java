package com.tencent.reading.search.loader;

import com.tencent.reading.search.model.NewsSearchResultFromNet;
import com.tencent.renews.network.http.request.HttpPostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the results of one tab of the search result page. The first page of a tab may be kept
 * for the same query, so going back to the tab shows it again without a request.
 */
public class TabResultLoader extends SearchResultLoader {

    private static final Map<String, NewsSearchResultFromNet> firstPages = new HashMap<>();

    private final String tabId;

    private String keyword = "";

    private boolean useCache = true;

    public TabResultLoader(SearchRequestParams params, String tabId) {
        super(params);
        this.tabId = tabId != null ? tabId : "";
    }

    public TabResultLoader setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    /** The tab's key, as the tab list names it. */
    public void setKeyword(String keyword) {
        this.keyword = keyword != null ? keyword : "";
    }

    public void setSearchParams(SearchRequestParams params) {
        this.requestParams = params;
    }

    /** The area reported for an article opened from this tab. */
    public String getRefArea() {
        return keyword;
    }

    private String cacheKey() {
        String query = requestParams != null ? requestParams.getQuery() : "";
        return query + "\n" + tabId;
    }

    @Override
    public void load() {
        NewsSearchResultFromNet cached;
        synchronized (firstPages) {
            cached = useCache ? firstPages.get(cacheKey()) : null;
        }
        if (cached != null) {
            cancelPending();
            showPage(1, cached);
            return;
        }
        super.load();
    }

    @Override
    protected HttpPostRequest createRequest(int page) {
        HttpPostRequest request = super.createRequest(page);
        request.addBodyParams("tab_id", tabId);
        return request;
    }

    @Override
    protected void onPageLoaded(int page, NewsSearchResultFromNet result) {
        if (useCache && page == 1) {
            synchronized (firstPages) {
                firstPages.put(cacheKey(), result);
            }
        }
    }
}
