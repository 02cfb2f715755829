/*
 * Declares the callbacks the read-history screen implements. ReadHistoryView receives loaded
 * history items and summaries, data-set refreshes, and per-item updates to read state, comments,
 * likes and weibo status. It also handles text-size changes, plus-animation requests and
 * navigation, and exposes its list adapter.
 */
package com.tencent.reading.articlehistory.readhistory;

import android.view.View;

import com.tencent.reading.articlehistory.base.BaseView;
import com.tencent.reading.articlehistory.readhistory.model.HistoryItem;
import com.tencent.reading.articlehistory.readhistory.model.ReadHistorySummary;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;

import java.util.List;
import java.util.Map;

public class ReadHistoryContract {
    public interface ReadHistoryView {

        int getItemType(Item entity);

        void onLoadItemsComplete(List<HistoryItem> items);

        void onLoadSummaryComplete(List<ReadHistorySummary> summaries);

        void notifyDataSetChanged();

        void onItemRead(String id);

        void showPlusAnim(int x, int y, int dx, int dy, int alpha);

        void showPlusScaleAnim(View plusView);

        void updateCommentNums(String id, int comments);

        void updateLikeCount(String id, int likeCount);

        void onTextSizeChange();

        void updateWeiboStatus(String id, int weiboStatus);

        void startNextActivity(int fromWhere, Item item, Map<String, String> extras);

        PullRefreshListAdapter getAdapter();
    }

    /**
     * Adds no methods of its own; it only marks a view as a BaseView for read history.
     */
    public interface ReadHistoryBaseView extends BaseView {
    }
}
