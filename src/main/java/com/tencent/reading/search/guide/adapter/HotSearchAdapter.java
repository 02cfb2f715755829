/*
 * Backs the search guide list: three fixed rows (placeholder, search history, hot-search header),
 * then one row per pair of hot-search entries, then a load-more footer while hot search is
 * enabled. Row count and row types come from the list held by the HotSearchManager singleton, and
 * setData points that at the same list object the adapter reads entries from. So setData must run
 * before any entry rows appear, and appendData grows both views of the list at once. Each bind
 * checks the presenter's history and hot-search switches again, collapsing disabled rows rather
 * than removing them. A tap on an entry posts a keyword event and a report, and a tap on the
 * footer asks the presenter to load more.
 */
package com.tencent.reading.search.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.search.event.SearchKeywordEvent;
import com.tencent.reading.search.guide.fragment.SearchGuideContract;
import com.tencent.reading.search.guide.response.HotSearchData;
import com.tencent.reading.search.guide.response.HotSearchResponse;
import com.tencent.reading.search.guide.state.HotSearchManager;
import com.tencent.reading.search.guide.view.HotItemViewHolder;
import com.tencent.reading.search.guide.view.HotLoadMoreViewHolder;
import com.tencent.reading.search.guide.view.HotTopicViewHolder;
import com.tencent.reading.search.guide.view.PlaceholderViewHolder;
import com.tencent.reading.search.guide.view.SearchHistoryViewHolder;
import com.tencent.reading.search.report.SearchReporter;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter implements HotItemViewHolder.ItemClickListener, HotLoadMoreViewHolder.OnLoadMoreListener {
    private final SearchGuideContract.SearchGuideContractPresenter callback;
    /**
     * Kept from creation so bindHotLoad can reach the footer, since the holder passed to
     * onBindViewHolder is not used for it; this relies on there being a single footer row.
     */
    private HotLoadMoreViewHolder hotLoadHolder;
    private List<HotSearchData> hotSearchList;
    private final LayoutInflater inflater;
    private HotSearchResponse response;
    /**
     * False until the first setData; until then the placeholder stays collapsed.
     */
    private boolean responseReceived = false;

    public HotSearchAdapter(Context context, SearchGuideContract.SearchGuideContractPresenter searchGuideContractPresenter) {
        this.inflater = LayoutInflater.from(context);
        this.callback = searchGuideContractPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types equal the positions of the three fixed rows (0, 1, 2), 3 is a row of two
        // hot-search entries and 4 is the load-more footer, matching getItemViewType.
        if (viewType == 0) {
            View view = this.inflater.inflate(R.layout.news_search_guide_placeholder_view, parent, false);
            return new PlaceholderViewHolder(view);
        }
        if (viewType == 1) {
            View view2 = this.inflater.inflate(R.layout.news_search_guide_histroy, parent, false);
            return new SearchHistoryViewHolder(view2, this.callback);
        }
        if (viewType == 2) {
            View view3 = this.inflater.inflate(R.layout.news_search_guide_hot_search_header, parent, false);
            return new HotTopicViewHolder(view3);
        }
        if (viewType == 3) {
            View view4 = this.inflater.inflate(R.layout.item_search_guide_hot_search, parent, false);
            return new HotItemViewHolder(view4, this);
        }
        if (viewType == 4) {
            View view5 = this.inflater.inflate(R.layout.view_search_guide_hot_load, parent, false);
            this.hotLoadHolder = new HotLoadMoreViewHolder(view5, this);
            return this.hotLoadHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof PlaceholderViewHolder) {
            bindPlaceholder((PlaceholderViewHolder) viewHolder);
            return;
        }
        if (viewHolder instanceof SearchHistoryViewHolder) {
            bindHistory((SearchHistoryViewHolder) viewHolder);
            return;
        }
        if (viewHolder instanceof HotTopicViewHolder) {
            bindHotSearchHeader((HotTopicViewHolder) viewHolder);
        } else if (viewHolder instanceof HotItemViewHolder) {
            // Only entry rows need the adapter position, which is mapped to two list indices.
            bindHotSearchItem((HotItemViewHolder) viewHolder, i);
        } else if (viewHolder instanceof HotLoadMoreViewHolder) {
            bindHotLoad();
        }
    }

    /**
     * The placeholder shows only after a response has arrived and both history and hot search are
     * switched off; in every other case it is collapsed.
     */
    private void bindPlaceholder(PlaceholderViewHolder placeholderViewHolder) {
        if (placeholderViewHolder != null) {
            if (!this.responseReceived) {
                HotSearchManager.getInstance().setItemVisible(placeholderViewHolder.itemView, false);
            } else if (shouldShowHotLoad()) {
                HotSearchManager.getInstance().setItemVisible(placeholderViewHolder.itemView, true);
            } else {
                HotSearchManager.getInstance().setItemVisible(placeholderViewHolder.itemView, false);
            }
        }
    }

    private void bindHistory(SearchHistoryViewHolder searchHistoryViewHolder) {
        if (searchHistoryViewHolder == null) {
            return;
        }
        // Disabled history is collapsed to zero size instead of being removed, because
        // getItemCount always counts the three fixed rows and the position-based types must stay
        // fixed.
        if (!this.callback.isHistoryEnabled()) {
            HotSearchManager.getInstance().setItemVisible(searchHistoryViewHolder.itemView, false);
        } else {
            searchHistoryViewHolder.refresh();
        }
    }

    private void bindHotSearchHeader(HotTopicViewHolder hotTopicViewHolder) {
        if (hotTopicViewHolder == null) {
            return;
        }
        if (!this.callback.isHotSearchEnabled()) {
            HotSearchManager.getInstance().setItemVisible(hotTopicViewHolder.itemView, false);
            return;
        }
        HotSearchManager.getInstance().setItemVisible(hotTopicViewHolder.itemView, true);
        HotSearchResponse hotSearchResponse = this.response;
        if (hotSearchResponse != null) {
            hotTopicViewHolder.setTitles(hotSearchResponse.getTitle(), this.response.getUpdateInfo());
        }
        // The top line is shown only when the history row above the header is enabled.
        hotTopicViewHolder.setTopLineVisible(this.callback.isHistoryEnabled());
    }

    /**
     * Position p shows list indices 2(p-3) and 2(p-3)+1, so position 4 shows entries 2 and 3. A
     * missing entry on either side (the last row of an odd-sized list) hides that half, so a
     * recycled holder does not keep stale text.
     */
    private void bindHotSearchItem(HotItemViewHolder hotItemViewHolder, int i) {
        if (hotItemViewHolder == null || !this.callback.isHotSearchEnabled()) {
            return;
        }
        HotSearchData hotSearchData = getHotSearchData(i, true);
        HotSearchData hotSearchData2 = getHotSearchData(i, false);
        hotItemViewHolder.setSelectedIndex(i);
        if (hotSearchData != null) {
            hotItemViewHolder.leftName.setText(hotSearchData.getSearchText());
            hotItemViewHolder.setStatusIcon(hotItemViewHolder.leftStatus, hotSearchData.type);
            hotItemViewHolder.leftName.setVisibility(View.VISIBLE);
            // Records the shown text with its 1-based rank for HotSearchManager.reportSearchTexts;
            // entry index 2 is recorded as rank 3.
            HotSearchManager.getInstance().addSearchText(hotSearchData.getSearchText(), "" + (getHotSearchIndex(i, true) + 1));
        } else {
            hotItemViewHolder.leftName.setVisibility(View.INVISIBLE);
            hotItemViewHolder.leftStatus.setVisibility(View.INVISIBLE);
        }
        if (hotSearchData2 != null) {
            hotItemViewHolder.rightName.setText(hotSearchData2.getSearchText());
            hotItemViewHolder.setStatusIcon(hotItemViewHolder.rightStatus, hotSearchData2.type);
            hotItemViewHolder.rightName.setVisibility(View.VISIBLE);
            HotSearchManager.getInstance().addSearchText(hotSearchData2.getSearchText(), "" + (getHotSearchIndex(i, false) + 1));
            return;
        }
        hotItemViewHolder.rightName.setVisibility(View.INVISIBLE);
        hotItemViewHolder.rightStatus.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds through the saved hotLoadHolder, so nothing happens if no footer was ever created. The
     * footer state follows the presenter's data-changed flag, which setData and appendData set
     * from hasMore.
     */
    private void bindHotLoad() {
        if (this.hotLoadHolder == null) {
            return;
        }
        if (!this.callback.isHotSearchEnabled()) {
            HotSearchManager.getInstance().setItemVisible(this.hotLoadHolder.itemView, false);
        } else {
            HotSearchManager.getInstance().setItemVisible(this.hotLoadHolder.itemView, true);
            this.hotLoadHolder.updateState(this.callback.isDataChanged());
        }
    }

    @Override // com.tencent.reading.search.guide.view.HotItemViewHolder.ItemClickListener
    public void onItemClick(View v, boolean isLeft, int position) {
        // isFastDoubleClick drops rapid repeat taps. The event carries the entry text plus a fixed
        // type and source tag, and the report uses the same 1-based rank as the exposure records.
        if (!DisplayUtils.isFastDoubleClick() && getHotSearchData(position, isLeft) != null) {
            String text = getHotSearchData(position, isLeft).getSearchText();
            EventBus.getInstance().post(new SearchKeywordEvent(HotSearchAdapter.class, text, 8, "search_hotlist"));
            SearchReporter.Companion.reportHotSearchClick(text, getHotSearchIndex(position, isLeft) + 1);
        }
    }

    @Override // com.tencent.reading.search.guide.view.HotLoadMoreViewHolder.OnLoadMoreListener
    public void onLoadMoreClick(View view) {
        this.callback.loadMore();
    }

    /**
     * Must come before appendData: it stores the list that appendData extends and hands that same
     * list object to HotSearchManager, which getItemCount reads. The last row is marked as exposed
     * only when more pages exist.
     */
    public void setData(HotSearchResponse searchResponse) {
        this.response = searchResponse;
        this.responseReceived = true;
        if (this.callback.isHotSearchEnabled()) {
            this.hotSearchList = this.response.hot_list;
            HotSearchManager.getInstance().hotSearchList = this.hotSearchList;
            if (searchResponse.hasMore()) {
                this.callback.setDataChanged(true);
                HotSearchManager.getInstance().markExposed(this.hotSearchList.size());
            }
            SearchReporter.Companion.reportHotSearch(this.response.hot_list);
        }
    }

    /**
     * Appends a page onto the list from setData, and setDataChanged mirrors whether yet another
     * page exists. An empty or null page, disabled hot search or no earlier setData skips the
     * append and only sets the flag to false, which the footer receives on its next bind.
     */
    public void appendData(HotSearchResponse searchResponse) {
        if (this.callback.isHotSearchEnabled() && searchResponse != null && !searchResponse.isDataEmpty() && this.hotSearchList != null) {
            this.hotSearchList.addAll(searchResponse.hot_list);
            HotSearchManager.getInstance().hotSearchList = this.hotSearchList;
            if (searchResponse.hasMore()) {
                this.callback.setDataChanged(true);
                HotSearchManager.getInstance().hasMore = true;
                HotSearchManager.getInstance().markExposed(this.hotSearchList.size());
            } else {
                this.callback.setDataChanged(false);
            }
            SearchReporter.Companion.reportHotSearch(searchResponse.hot_list);
            return;
        }
        this.callback.setDataChanged(false);
    }

    /**
     * True only when both hot search and history are disabled; it decides placeholder visibility.
     */
    private boolean shouldShowHotLoad() {
        return (this.callback.isHotSearchEnabled() || this.callback.isHistoryEnabled()) ? false : true;
    }

    @Override
    public int getItemCount() {
        // Three fixed rows, plus ceil(n/2) entry rows from the manager, plus the footer only while
        // hot search is enabled; 7 entries with hot search on give 3 + 4 + 1 = 8.
        return 3 + HotSearchManager.getInstance().getHotSearchCount() + (this.callback.isHotSearchEnabled() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < 3) {
            return position;
        }
        // Past the entry rows only the footer remains, at position count + 3, so (position -
        // count) + 1 = 4; with 7 entries (4 rows), position 7 maps to 7 - 4 + 1 = 4.
        if (position >= HotSearchManager.getInstance().getHotSearchCount() + 3) {
            return (position - HotSearchManager.getInstance().getHotSearchCount()) + getFooterType();
        }
        return getHotSearchItemType(position);
    }

    private HotSearchData getHotSearchData(int i, boolean z) {
        int hotSearchIndex = getHotSearchIndex(i, z);
        if (this.hotSearchList == null || hotSearchIndex < 0 || this.hotSearchList.size() <= hotSearchIndex) {
            return null;
        }
        return this.hotSearchList.get(hotSearchIndex);
    }

    /**
     * z picks the left (true) or right (false) entry of row i, and entry rows start at position 3.
     * getHotSearchData bounds-checks the result and returns null for a row past the list or an
     * absent right entry.
     */
    private int getHotSearchIndex(int i, boolean z) {
        return ((i - 3) * 2) + (!z ? 1 : 0);
    }

    private int getFooterType() {
        return 1;
    }

    private int getHotSearchItemType(int i) {
        return 3;
    }
}
