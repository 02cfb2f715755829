package com.tencent.reading.search.helper;

import com.tencent.reading.search.guide.state.HotSearchManager;

/**
 * The search page's state that outlives one page: it is dropped when the search page goes away,
 * so the next search page starts fresh.
 */
public class SearchStateHelper {

    public static void reset() {
        HotSearchManager.getInstance().reset();
    }
}
