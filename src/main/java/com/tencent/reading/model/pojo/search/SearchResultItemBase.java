package com.tencent.reading.model.pojo.search;

import java.io.Serializable;

/**
 * An entry of a search result list. Its type picks the row: 1 an article, 153 a video, 154 a
 * group of answers.
 */
public interface SearchResultItemBase extends Serializable {
    int getSearchResultItemType();
}
