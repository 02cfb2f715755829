package com.tencent.reading.model.pojo;

import com.tencent.reading.model.pojo.search.SearchHotWordsSingleWord;

import java.io.Serializable;
import java.util.List;

public class SearchHotWords implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<SearchHotWordsSingleWord> wordsList;

    public List<SearchHotWordsSingleWord> getWordsList() {
        return this.wordsList;
    }

}
