/*
 * Hosts the search-guide list. It inflates a layout with a vertical RecyclerView and a divider
 * line, creates its own SearchGuidePresenter and starts it once the view exists. The presenter
 * sends results back through addHotSearch, which replaces the adapter data, and onLoadComplete,
 * which appends a later page; both do nothing until the adapter is built. onShow and onHide drive
 * the shared HotSearchManager and the show-state reporting, but skip that work while the fragment
 * is marked as covered by a result page. Detaching resets that manager and releases the
 * presenter's subscriptions.
 */
package com.tencent.reading.search.guide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.module.home.core.BossBaseFragment;
import com.tencent.reading.search.guide.adapter.HotSearchAdapter;
import com.tencent.reading.search.guide.response.HotSearchResponse;
import com.tencent.reading.search.guide.state.HotSearchManager;
import com.tencent.reading.search.helper.FocusTagHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.readingplus.R;

public class SearchGuideFragment extends BossBaseFragment implements SearchGuideContract.SearchGuideContractView {

    /**
     * Bundle key under which onSaveInstanceState stores the search type.
     */
    public static final String SEARCH_TYPE_KEY = "SEARCH_TYPE_KEY";
    /**
     * 搜索文章类型
     */
    public static final int ARTICLE_SEARCH_TYPE = 256;
    /**
     * 搜索视频类型
     */
    public static final int VIDEO_SEARCH_TYPE = 257;
    /**
     * 搜索类型，可选值：ARTICLE_SEARCH_TYPE、VIDEO_SEARCH_TYPE
     */
    private int searchType = ARTICLE_SEARCH_TYPE;

    protected RecyclerView recyclerView;
    protected HotSearchAdapter adapter;
    /**
     * Set from outside through setIsCoverByResult; while true, onShow and onHide leave
     * registration, show state and the search-text lists untouched.
     */
    private boolean coverByResult = false;
    protected View dividerLine;

    private SearchGuideContract.SearchGuideContractPresenter presenter;

    @Override
    public String getBossPageId() {
        return "15";
    }

    /**
     * Sets the search type directly on the new instance rather than through fragment arguments; an
     * instance made any other way keeps ARTICLE_SEARCH_TYPE.
     */
    public static SearchGuideFragment newInstance(int type) {
        SearchGuideFragment fragment = new SearchGuideFragment();
        fragment.searchType = type;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEARCH_TYPE_KEY, searchType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_guide_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The presenter must exist before initViews, which passes it to the
        // adapter, and the listeners need the views that initViews finds. start() goes last
        // because, with no network, it calls addHotSearch synchronously, and that call only fills
        // the list once the adapter is set.
        initPresenter();
        initViews(view);
        bindListeners();
        presenter.start();
    }

    private void initViews(View view) {
        dividerLine = view.findViewById(R.id.divider_line);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_guide_recyclerview);
        adapter = new HotSearchAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Keeps up to 15 spare holders of view type 3 in the recycle pool, so rows of that type
        // are rebound rather than inflated again while scrolling.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(3, 15);
    }

    private void bindListeners() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the list hides the soft keyboard; returning false leaves the event
                // to the RecyclerView, so scrolling and item clicks still work.
                FocusTagHelper.hideKeyboard(getActivity());
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider shows only while the latest scroll step had a positive dy: a dy of
                // 12 shows it, while a dy of -5 or 0 hides it.
                if (dy <= 0) {
                    dividerLine.setVisibility(View.GONE);
                } else {
                    dividerLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initPresenter() {
        // The guard means a repeated onViewCreated on the same instance reuses the existing
        // presenter and its subscriptions.
        if (presenter == null) {
            presenter = new SearchGuidePresenter(this);
        }
    }

    @Override
    public void setPresenter(SearchGuideContract.SearchGuideContractPresenter presenter) {

    }

    @Override
    public void addHotSearch(HotSearchResponse data) {
        // A null adapter means the views are not built yet, so the data is dropped; a null
        // response from an offline or failed first load is passed through to the adapter.
        if (adapter != null) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadComplete(HotSearchResponse data) {
        // Appends a later page, unlike addHotSearch, which replaces the data; the presenter passes
        // null here when a page request fails.
        if (adapter != null) {
            adapter.appendData(data);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public HotSearchAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change from hidden to visible triggers a full rebind through
        // refreshSearchHistoryList.
        if (!hidden) {
            refreshSearchHistoryList();
        }
    }

    public void refreshSearchHistoryList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshSearchHistoryItemChanged() {
        if (adapter != null) {
            // Rebinds only the item at adapter position 1 and then marks history as loaded on the
            // presenter; with no adapter, neither step happens.
            adapter.notifyItemChanged(1);
            if (presenter != null) {
                presenter.setHistoryLoaded(true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the shared HotSearchManager state and unsubscribes the presenter's pending
        // requests; the presenter is created in onViewCreated, so this relies on that method
        // having run.
        HotSearchManager.getInstance().reset();
        presenter.release();
    }

    public void setIsCoverByResult(boolean isCoverByResult) {
        this.coverByResult = isCoverByResult;
    }


    public boolean isOnShow() {
        return mShow;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Registers this page for reporting parameters, records it as shown, reports the search
        // texts and rebinds the list; the whole block is skipped while the fragment is covered by
        // a result page.
        if (!coverByResult) {
            BossParamsRegistry.getInstance().register(this);
            updateShowState(true);
            HotSearchManager.getInstance().reportSearchTexts();
            refreshSearchHistoryList();
        }
    }

    @Override
    public void onHide(boolean isInternal) {
        super.onHide(isInternal);
        // Mirrors onShow: it marks the page hidden and clears the collected search texts, unless
        // the fragment is covered.
        if (!coverByResult) {
            updateShowState(false);
            HotSearchManager.getInstance().clearSearchTexts();
        }
    }
}
