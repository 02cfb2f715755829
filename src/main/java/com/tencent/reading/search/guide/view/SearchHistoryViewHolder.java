/*
 * Shows the user's search history as a flow of word chips, with a clear button and an expand
 * toggle. refresh rebuilds the chips from SearchHistoryManager. It then registers a one-shot
 * pre-draw listener that, once the flow layout has measured, shows the toggle and applies the line
 * cap when more than two lines are needed, and reports the shown history on the first draw. The
 * expanded state and line cap are mirrored into the presenter through setRefreshing, setMaxPage,
 * setLoading and setHistoryLoaded. A holder created later restores them: the constructor reads
 * isRefreshing and refresh reads getMaxPage. Clearing resets all of these flags before asking the
 * presenter to delete the history.
 */
package com.tencent.reading.search.guide.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.widget.FilterFlowLayout;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.search.guide.fragment.SearchGuideContract;
import com.tencent.reading.search.guide.state.HotSearchManager;
import com.tencent.reading.search.helper.SearchHistoryManager;
import com.tencent.reading.search.model.SearchHistoryData;
import com.tencent.reading.search.report.SearchReporter;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import java.util.List;

public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
    public static final String ICON_UNFOLD = Application.getInstance().getResources().getString(R.string.icon_unfold);
    public static final String ICON_PICKUP = Application.getInstance().getResources().getString(R.string.icon_pickup);
    public FilterFlowLayout historyLayout;
    public IconFont clearIcon;
    public IconFont expandIcon;
    /**
     * The list built by the last refresh. It is reused for the first-draw report.
     */
    private List<SearchHistoryData> historyData;
    /**
     * The line cap given to historyLayout: 2 when expanded is true, Integer.MAX_VALUE when it is
     * false. It is also stored in the presenter through setMaxPage.
     */
    private int collapsedMaxLines;
    private boolean expanded;
    /**
     * Limits the history report to one per holder, until clearHistory sets it again.
     */
    private boolean firstDraw = true;

    private final SearchGuideContract.SearchGuideContractPresenter callback;

    public SearchHistoryViewHolder(View itemView, SearchGuideContract.SearchGuideContractPresenter callback) {
        super(itemView);
        this.callback = callback;
        // Restores expanded from the presenter's refreshing flag, which setExpanded and
        // clearHistory keep in step.
        this.expanded = callback.isRefreshing();
        bindViews(itemView);
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }

        historyLayout = (FilterFlowLayout) view.findViewById(R.id.search_histroy_list);
        clearIcon = (IconFont) view.findViewById(R.id.search_histroy_clear);
        expandIcon = (IconFont) view.findViewById(R.id.search_histroy_expand);
        // ICON_UNFOLD when expanded is true, ICON_PICKUP otherwise. This matches what setExpanded
        // later sets.
        expandIcon.setIconCode(expanded ? ICON_UNFOLD : ICON_PICKUP, expanded ? ICON_UNFOLD : ICON_PICKUP);

        // 展开按钮默认隐藏
        expandIcon.setVisibility(View.GONE);
        setClickListeners();
    }

    private void setClickListeners() {
        SafeClickListener listener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (view == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.search_histroy_clear:
                        ClickReporter.reportClearClick(view.getContext());
                        showClearDialog(view.getContext());
                        break;
                    case R.id.search_histroy_expand:
                        // setExpanded flips the state first, so the report reads the new value.
                        // Turning expanded on sends "close", and turning it off sends "unfold".
                        setExpanded(!expanded);
                        ClickReporter.reportExpandClick(view.getContext(), !expanded ? "unfold" : "close");
                        break;
                    default:
                        break;
                }
            }
        };

        clearIcon.setOnClickListener(listener);
        expandIcon.setOnClickListener(listener);
    }

    public void refresh() {
        if (itemView == null || historyLayout == null) {
            return;
        }
        HotSearchManager.getInstance().setItemVisible(itemView, true);
        // Starts from the cap stored in the presenter. If setExpanded later returns early, this
        // value is applied only when the presenter's history-loaded flag is set.
        collapsedMaxLines = callback.getMaxPage();
        // Clears old chips and the layout's own state, so repeated refreshes do not duplicate
        // words.
        historyLayout.reset();
        historyLayout.removeAllViews();

        historyData = SearchHistoryManager.getInstance().getHistory().getSearchHistoryData();
        for (int i = 0; i < historyData.size(); ++i) {
            SearchHistoryData historyItem = historyData.get(i);
            // Null entries are skipped and get no chip.
            if (historyItem != null) {
                SearchGuideHistroyItemView view = new SearchGuideHistroyItemView(itemView.getContext());
                view.setHistroyWord(historyItem.getSearchKeyword());
                historyLayout.addView(view);
            }
        }

        // The line count is only known after layout, so the check waits for the pre-draw pass.
        observeLayout();
    }

    private void observeLayout() {
        historyLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first, so the check runs once per refresh. Returning true lets
                // the frame draw.
                historyLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (historyLayout.getLines() > 2) {
                    // 超过两行时显示展开按钮
                    if (!callback.isLoading()) {
                        setExpanded(true);
                    } else {
                        setExpanded(expanded);
                    }
                    expandIcon.setVisibility(View.VISIBLE);
                    callback.setLoading(true);
                }

                // The report runs even when there are two lines or fewer.
                if (firstDraw) {
                    firstDraw = false;
                    SearchReporter.Companion.reportSearchHistory(historyData);
                }

                return true;
            }
        });
    }

    private void showClearDialog(Context context) {
        final CustomCommonDialog dialog = new CustomCommonDialog(context)
                .setTitleText("确认删除全部搜索历史？")
                .setSubTitleText("一键清空将会删除全部搜索历史记录");
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only reports and closes, and the history is kept.
                ClickReporter.reportClearDialogResult(view.getContext(), false);
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears before reporting and dismissing, so the report follows the actual clear.
                clearHistory();
                ClickReporter.reportClearDialogResult(view.getContext(), true);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        ClickReporter.reportClearDialogShow(context);
    }

    private void setExpanded(boolean expanded) {
        if (historyLayout == null) {
            return;
        }
        // With an unchanged state, the icon and presenter stay as they are. The stored cap is
        // reapplied only when the presenter's history-loaded flag is set, and that flag is cleared
        // so this happens once.
        if (this.expanded == expanded) {
            if (callback.isHistoryLoaded()) {
                historyLayout.setMaxLines(collapsedMaxLines);
                callback.setHistoryLoaded(false);
            }
            return;
        }
        this.expanded = expanded;
        String expandIconCode = this.expanded ? ICON_UNFOLD : ICON_PICKUP;
        // expanded true caps the layout at 2 lines, and false removes the cap.
        collapsedMaxLines = this.expanded ? 2 : Integer.MAX_VALUE;
        historyLayout.setMaxLines(collapsedMaxLines);
        expandIcon.setIconCode(expandIconCode, expandIconCode);
        // Stored so the next holder's constructor and refresh restore this state.
        callback.setRefreshing(this.expanded);
        callback.setMaxPage(collapsedMaxLines);
    }

    private void clearHistory() {
        // Re-arms the report, so the next draw reports the history again.
        firstDraw = true;
        expandIcon.setVisibility(View.GONE);
        expanded = false;
        if (historyLayout != null) {
            historyLayout.setMaxLines(Integer.MAX_VALUE);
        }
        // Resetting the presenter flags means the next history starts uncapped with loading false,
        // so the automatic two-line cap applies again once it grows past two lines.
        callback.setRefreshing(expanded);
        callback.setLoading(false);
        callback.setMaxPage(Integer.MAX_VALUE);
        // Runs last, after the local and presenter state are reset.
        callback.clearSearchHistory();
    }
}
