/*
 * A paged result view that also takes a list of colored words.
 */
package com.tencent.reading.search.view;

import com.tencent.reading.model.pojo.search.SearchSingleWord;

import java.util.List;

public interface SearchWordsView<T> extends PagedResultView<T> {
    void setMoreColorWords(List<SearchSingleWord> list);
}
