package com.tencent.reading.search.model;

import com.tencent.reading.model.pojo.search.SearchResultItemBase;

import java.util.List;

/**
 * The related searches row of a result list; head / footer tell whether it sits at the top or
 * the end of the list.
 */
public class SearchRelation implements SearchResultItemBase {
    private static final long serialVersionUID = 1L;

    public List<String> sugg;
    public boolean head;
    public boolean footer;

    public boolean isHead() {
        return head;
    }

    public boolean isFooter() {
        return footer;
    }

    @Override
    public int getSearchResultItemType() {
        return 155;
    }
}
