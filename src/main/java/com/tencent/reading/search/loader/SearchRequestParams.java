package com.tencent.reading.search.loader;

import com.tencent.reading.search.model.SearchModel;

import java.io.Serializable;

/**
 * What a keyword search asks for: the keyword, which is the query sent (and the raw one typed),
 * how the query was asked for (setQuery: "suggest", "search_relation", ...), where the search came
 * from, and the id of the search session.
 */
public class SearchRequestParams implements SearchModel, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** The type of request parameters for a keyword search. */
    public static final int TYPE_KEYWORD = 1;

    private String keyword = "";
    private String query = "";
    private String rawQuery = "";
    private String source = "";
    private String searchId = String.valueOf(System.currentTimeMillis());

    @Override
    public int getRequestParamType() {
        return TYPE_KEYWORD;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword != null ? keyword : "";
    }

    public String getSearchWord() {
        return keyword;
    }

    /** The word searched for, as the search page sets it through setKeyword. */
    public String getQuery() {
        return keyword;
    }

    public void setQuery(String query) {
        this.query = query != null ? query : "";
    }

    public String getRawQuery() {
        return rawQuery;
    }

    public void setRawQuery(String rawQuery) {
        this.rawQuery = rawQuery != null ? rawQuery : "";
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source != null ? source : "";
    }

    public String getSearchId() {
        return searchId;
    }

    /** Starts a new search session: the next search is sent under a new id. */
    public void refresh() {
        searchId = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public SearchRequestParams clone() throws CloneNotSupportedException {
        return (SearchRequestParams) super.clone();
    }

    public SearchRequestParams copy() throws CloneNotSupportedException {
        return clone();
    }
}
