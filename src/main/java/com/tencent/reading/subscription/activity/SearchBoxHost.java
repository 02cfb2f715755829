package com.tencent.reading.subscription.activity;

import com.tencent.reading.search.view.SearchBoxList;

/**
 * An activity that owns a search box and lets a hosted fragment bind its result list to it.
 */
public interface SearchBoxHost {

    void bindSearchBox(SearchBoxList searchBoxList);
}
