package com.tencent.reading.search.model;

import com.tencent.reading.model.pojo.search.SearchResultItemBase;

/** The "more results" row after a result group: its label and the keyword it searches. */
public class ResultHasMoreInfo implements SearchResultItemBase {
    private static final long serialVersionUID = 1L;

    public String hasMoreText;
    public String keyword;

    public String getHasMoreText() {
        return hasMoreText;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getSearchResultItemType() {
        return 148;
    }
}
