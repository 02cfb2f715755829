package com.tencent.reading.search.model;

import com.tencent.reading.model.pojo.search.SearchResultItemBase;

/**
 * A group title row in the search results, showing the tag of the group below it.
 */
public class NewsSearchResultTag implements SearchResultItemBase {
    private static final long serialVersionUID = -6125539052113826573L;

    public String tag;

    public NewsSearchResultTag() {
    }

    public NewsSearchResultTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public int getSearchResultItemType() {
        return 147;
    }
}
