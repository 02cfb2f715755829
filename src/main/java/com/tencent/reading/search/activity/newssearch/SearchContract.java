/*
 * Declares the search screen's view callbacks and the presenter API holding the keyword, query,
 * raw query, flags and the result loader the view reads.
 */
package com.tencent.reading.search.activity.newssearch;

import com.tencent.reading.search.loader.SearchRequestParams;
import com.tencent.reading.utils.mvp.BasePresenter;
import com.tencent.reading.utils.mvp.BaseView;

/**
 * Contract between the news search screen and its presenter.
 */
public interface SearchContract {
    interface View2 extends BaseView<Presenter> {

        // 切换搜索词
        void onKeyWordChange(String keyword, int position, int source, String query);

        int getSearchSource();

        boolean isPaused();

    }

    interface Presenter extends BasePresenter {

        /**
         * Takes a plain int. The activity checks flags 5 and 6.
         */
        boolean checkFlag(int flag);

        /**
         * Returns request parameters. The activity reads getQuery from them and calls refresh.
         */
        SearchRequestParams getResultLoader();

        boolean checkMode(int mode);

        void setQuery(String query);

        boolean checkSource(int subSearchSource);

        void setRawQuery(String searchRawQuery);

        void setKeyword(String keyword);
    }
}
