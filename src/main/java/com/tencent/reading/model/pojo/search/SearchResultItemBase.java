package com.tencent.reading.model.pojo.search;

import java.io.Serializable;

public class SearchResultItemBase implements Serializable {
    private static final long serialVersionUID = 1L;
    public int searchResultItemType;

    public int getSearchResultItemType() {
        return this.searchResultItemType;
    }

}
