/*
 * Holds process-wide state for the hot-search guide in one lazily created instance: the entry list
 * (which the adapter replaces with its own list object), the more-pages flag, the rows marked as
 * exposed and the texts shown with their ranks. The entry count is given in rows of two, to match
 * the list layout. Shown texts build up through addSearchText and go out in one report from
 * reportSearchTexts, and reset clears all of this state.
 */
package com.tencent.reading.search.guide.state;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.search.guide.response.HotSearchData;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HotSearchManager {
    /**
     * Shared display constants are read from application resources when the class first loads, so
     * Application must be initialised by then.
     */
    public static final int dividerSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.dp12);
    public static final String hotEmoji = Application.getInstance().getResources().getString(R.string.icon_kbhotmoji);
    public static final String newEmoji = Application.getInstance().getResources().getString(R.string.icon_kbnewmoji);
    public static final int highlightColor = Application.getInstance().getResources().getColor(R.color.search_suggest_list_text_highlight_color);
    public static final int newStatusColor = Application.getInstance().getResources().getColor(R.color.search_guide_hot_search_new_status_color);
    private SparseBooleanArray exposedPositions;
    public volatile boolean hasMore;
    public List<HotSearchData> hotSearchList = new ArrayList<>();
    public ConcurrentHashMap<String, String> searchTexts = new ConcurrentHashMap<>();

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static final class SingletonHolder {
        private static final HotSearchManager INSTANCE = new HotSearchManager();
    }

    public static HotSearchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The cast requires layout params of type RecyclerView.LayoutParams, so the view must be a
     * RecyclerView item view. Hiding sets zero size as well as GONE, so the row takes no space
     * while keeping its adapter position.
     */
    public void setItemVisible(View view, boolean show) {
        if (view != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (show) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * With 6 entries, rows 0 to 2 are full and row 2 is marked; with 7 entries, the last entry
     * sits alone in row 3.
     */
    public void markExposed(int itemCount) {
        if (this.exposedPositions == null) {
            this.exposedPositions = new SparseBooleanArray();
        }
        // Two items share one row; mark the row holding the last item
        this.exposedPositions.put(itemCount % 2 == 0 ? itemCount / 2 - 1 : itemCount / 2, true);
    }

    /**
     * Rounds up: 7 entries need 4 rows and 6 need 3, while a null or empty list gives 0.
     */
    public int getHotSearchCount() {
        if (CollectionUtils.isEmpty(this.hotSearchList)) {
            return 0;
        }
        return this.hotSearchList.size() % 2 == 0 ? this.hotSearchList.size() / 2 : (this.hotSearchList.size() / 2) + 1;
    }

    /**
     * After the adapter's setData this is the adapter's own list object, so clearing it empties
     * the adapter's data as well.
     */
    public void reset() {
        this.hasMore = false;
        if (this.exposedPositions != null) {
            this.exposedPositions.clear();
        }
        if (this.hotSearchList != null) {
            this.hotSearchList.clear();
        }
        clearSearchTexts();
    }

    public void clearSearchTexts() {
        if (this.searchTexts != null) {
            this.searchTexts.clear();
        }
    }

    /**
     * A duplicate text overwrites its earlier rank. Empty text or rank is ignored, which also
     * keeps nulls out of the ConcurrentHashMap, since that map rejects them.
     */
    public void addSearchText(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && this.searchTexts != null) {
            this.searchTexts.put(str, str2);
        }
    }

    /**
     * Keys and values are read in one pass over the entries, so the n-th text matches the n-th
     * rank even though map order is not insertion order. Each trailing "|" is trimmed before
     * sending, so "a|b|" becomes "a|b".
     */
    public void reportSearchTexts() {
        if (!CollectionUtils.isEmpty(this.searchTexts)) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = this.searchTexts.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                stringBuilder.append(item.getKey()).append("|");
                stringBuilder2.append(item.getValue()).append("|");
            }
            String searchTexts = stringBuilder.toString();
            String curIndex = stringBuilder2.toString();
            if (!TextUtils.isEmpty(searchTexts) && !TextUtils.isEmpty(curIndex)) {
                AreaElementReport.create().setArea("search_hot").setElement(BossCommentParams.buildSearchParams(searchTexts.substring(0, searchTexts.length() - 1), curIndex.substring(0, curIndex.length() - 1))).send();
            }
        }
    }
}
