package com.tencent.reading.search.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The user's search history, newest first, as it is stored. */
public class NewsSearchHistoryData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SearchHistoryData> searchHistoryData = new ArrayList<>();

    public List<SearchHistoryData> getSearchHistoryData() {
        return searchHistoryData;
    }

    public void setSearchHistoryData(List<SearchHistoryData> list) {
        this.searchHistoryData = list != null ? list : new ArrayList<SearchHistoryData>();
    }
}
