package com.tencent.reading.search.model;

import java.io.Serializable;

/** A word the user searched for, and whether the search found anything. */
public class SearchHistoryData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String searchKeyword;
    private final boolean hasResult;

    public SearchHistoryData(String searchKeyword, boolean hasResult) {
        this.searchKeyword = searchKeyword != null ? searchKeyword : "";
        this.hasResult = hasResult;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public boolean hasSearchResult() {
        return hasResult;
    }
}
