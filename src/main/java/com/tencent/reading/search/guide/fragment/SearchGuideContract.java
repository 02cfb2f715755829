/*
 * Pairs the search-guide screen's view and presenter. The presenter loads hot-search pages, owns
 * the paging, loading and history flags, and sends results back through two view callbacks: one
 * for the first page and one for each later page.
 */
package com.tencent.reading.search.guide.fragment;

import com.tencent.reading.search.guide.adapter.HotSearchAdapter;
import com.tencent.reading.search.guide.response.HotSearchResponse;
import com.tencent.reading.utils.mvp.BasePresenter;
import com.tencent.reading.utils.mvp.BaseView;

public interface SearchGuideContract {

    interface SearchGuideContractView extends BaseView<SearchGuideContractPresenter> {
        void addHotSearch(HotSearchResponse data);

        void onLoadComplete(HotSearchResponse data);

        HotSearchAdapter getAdapter();
    }


    /**
     * Besides loading pages, this presenter holds flags that other code can read and set, since
     * the fragment passes it into the adapter's constructor.
     */
    interface SearchGuideContractPresenter extends BasePresenter {
        void clearSearchHistory();

        boolean isHistoryEnabled();

        boolean isHotSearchEnabled();

        boolean isLoading();

        void setLoading(boolean loading);

        boolean isRefreshing();

        void setRefreshing(boolean refreshing);

        void loadMore();

        int getMaxPage();

        void setMaxPage(int maxPage);

        void setHistoryLoaded(boolean historyLoaded);

        boolean isHistoryLoaded();

        void setDataChanged(boolean hasData);

        boolean isDataChanged();

        void release();
    }
}
