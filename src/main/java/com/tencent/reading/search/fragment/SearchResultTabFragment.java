/*
 * Shows one tab of search results, building its own TabResultLoader and handing it to the parent
 * SearchResultFragment. newInstance stores the scene, keyword, tab id and tab type, then calls
 * setResultLoader, which creates the loader once with the keyword. setSearchContext later pushes
 * request parameters into that same loader. The ready flag is set in onViewCreated and cleared in
 * onDestroyView, so search requests go through only while the view exists. Any ClassEvent on the
 * event bus refreshes the list.
 */
package com.tencent.reading.search.fragment;

import android.os.Bundle;
import android.view.View;

import com.tencent.reading.model.pojo.search.SearchResultItemBase;
import com.tencent.reading.model.pojo.search.SearchSingleWord;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.search.loader.SearchLoader;
import com.tencent.reading.search.loader.SearchRequestParams;
import com.tencent.reading.search.loader.TabResultLoader;
import com.tencent.reading.search.model.SearchModel;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchResultTabFragment extends SearchResultFragment {
    private String keyword;
    private String tabId;
    private int tabType;
    /**
     * True only between onViewCreated and onDestroyView; sendSearchRequest checks it.
     */
    private boolean ready;

    private TabResultLoader resultLoader2;
    private SearchRequestParams searchParams;

    public static SearchResultTabFragment newInstance(String scene,
                                                      String keyword,
                                                      String tabId,
                                                      int tabType) {
        SearchResultTabFragment fragment = new SearchResultTabFragment();
        fragment.scene = scene;
        fragment.keyword = keyword;
        fragment.tabId = tabId;
        fragment.tabType = tabType;
        // The argument is ignored by the override, so passing null is enough. searchParams is
        // still null at this point, so the loader starts without request parameters until
        // setSearchContext runs.
        fragment.setResultLoader(null);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ready = true;
        registerSubscriptionListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void sendSearchRequest() {
        // A request made while no view exists is dropped, not queued; it has to be sent again
        // after onViewCreated.
        if (!ready) {
            return;
        }
        super.sendSearchRequest();
    }

    @Override
    public void setMoreColorWords(List<SearchSingleWord> datasource) {
        super.setMoreColorWords(datasource);
        // Re-applies text colouring after the parent has stored the new highlight words.
        refreshTextColor();
    }

    @Override
    public void showResult(int searchResultType, List<SearchResultItemBase> mixedDataList, int returnNum, boolean isEnd) {
        super.showResult(searchResultType, mixedDataList, returnNum, isEnd);
        // Casts the host to NewsSearchActivity, so this fragment must be hosted by that activity
        // or the cast fails.
        if (getActivity() != null) {
            ((NewsSearchActivity) getActivity()).forceDissMissPop();
        }
    }

    @Override
    public void setResultLoader(SearchLoader<? extends SearchModel, SearchResultItemBase> resultLoader) {
        // Creates the loader only on the first call; later calls pass the same instance to the
        // parent and ignore their argument.
        if (resultLoader2 == null) {
            resultLoader2 = createResultLoader();
            resultLoader2.setKeyword(keyword);
        }
        super.setResultLoader(resultLoader2);
    }

    public void setSearchContext(SearchRequestParams params) {
        // Null params leave both the stored params and the loader unchanged.
        if (resultLoader2 != null && params != null) {
            searchParams = params;
            resultLoader2.setSearchParams(searchParams);
        }
    }

    private void registerSubscriptionListeners() {
        // Each onViewCreated adds one subscription, and each lasts until DESTROY_VIEW. Any ClassEvent
        // refreshes the list regardless of its content.
        EventBus.getInstance().ofType(ClassEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<ClassEvent>() {
                    @Override
                    public void call(ClassEvent classEvent) {
                        onRefreshEvent(classEvent);
                    }

                    public void onRefreshEvent(ClassEvent event) {
                        SearchResultTabFragment.this.refreshResultList();
                    }
                });
    }

    public String getType() {
        return StringUtils.nullToEmpty(keyword);
    }

    private TabResultLoader createResultLoader() {
        // Caching is turned off unless tabType is not 4 and the keyword is exactly "aggregate".
        // For example, keyword "aggregate" with tabType 2 keeps the loader's default caching,
        // while the same keyword with tabType 4, or any other keyword, disables it.
        if (tabType == 4 || !"aggregate".equals(getType())) {
            return new TabResultLoader(searchParams, tabId)
                    .setUseCache(false);
        }
        return new TabResultLoader(searchParams, tabId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ready = false;
    }
}
