/*
 * Renders the Q&A box of a search result by reusing the fields of SearchVideoContentView. setData
 * clears old rows, sets the title and font sizes scaled by the user's text scale, and builds up to
 * two rows through resultView. Each row reports exposure and, on click, opens the item and reports
 * click events. When the info says more results exist, a "more" entry opens QaSearchActivity with
 * the query and the ids already shown.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.reading.model.pojo.search.QaSearchInfo;
import com.tencent.reading.model.pojo.search.QaSearchItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ClickReporter;
import com.tencent.reading.search.activity.QaSearchActivity;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

public class SearchQaContentView extends SearchVideoContentView {
    public SearchQaContentView(Context context) {
        super(context);
    }

    public SearchQaContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final QaSearchInfo info, final SearchStatsParams statsParams, final int position, String channelId) {
        this.channelId = channelId;
        // Old rows are removed before the early returns, so a missing resultView or a null info
        // leaves the box empty rather than stale.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        if (resultView == null) {
            return;
        }
        if (info == null) {
            return;
        }
        // The show event is reported for any non-null info, even when the list turns out empty.
        ClickReporter.reportQaShow(hostContext);
        if (!TextUtils.isEmpty(info.getQueryKey())) {
            titleView.setText(info.getQueryKey().trim());
        }

        moreText.setText(getResources().getString(R.string.view_search_media_video_item_right_qa));
        int fontSize = getContext().getResources().getDimensionPixelSize(R.dimen.font14);
        // The px size is multiplied by the user's text scale and applied in COMPLEX_UNIT_PX, so no
        // further density scaling happens: 28 px at scale 1.25 gives 35 px.
        float realFontSize = fontSize * SettingManager.getInstance().getTextScale();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realFontSize);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, realFontSize);

        List<QaSearchItem> qalist = info.getQalist();
        hasMore = info.getSecHasMore();
        String boxIds = "";
        if (qalist != null && qalist.size() > 0) {
            // The full list goes to resultView, but only the first two items get rows here.
            int count = qalist.size() > 2 ? 2 : qalist.size();
            resultView.setItems(qalist);
            for (int i = 0; i < count; i++) {
                final QaSearchItem qaItem = qalist.get(i);
                if (qaItem != null) {
                    // Ids are joined with a leading comma, which is stripped after the loop: "a"
                    // then "b" gives ",a,b", which becomes "a,b".
                    boxIds = boxIds + "," + qaItem.getId();
                    try {
                        // The timestamp is in seconds and is turned into milliseconds. A value
                        // that is not a number, or is null, is logged, and the display time stays
                        // unset.
                        String time = StringUtils.formatDisplayTime(Long.parseLong(qaItem.getTimestamp()) * 1000L);
                        qaItem.setTimeToDisplay(time);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Slot i of viewCache holds the row last used at position i; it is passed as the
                // convert view, and then whatever getView returns takes its place.
                View oldView = null;
                if (i < viewCache.size()) {
                    oldView = viewCache.get(i);
                }
                View view = resultView.getView(i, oldView, contentLayout);
                viewCache.remove(oldView);
                viewCache.add(i, view);
                view.setBackgroundResource(R.drawable.news_search_bottom_stroke_bg_selector);
                // A row is built and made clickable even when its item is null; the listener then
                // falls back to empty strings for ids.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (statsParams != null) {
                            // statsParams is shared and changed only at click time, taking this
                            // box's position and the clicked item's docId.
                            statsParams.setPosition(position);
                            statsParams.setDocId(qaItem != null ? qaItem.getDocId() : "");
                        }
                        openQaItem(qaItem, statsParams);

                        Properties properties = new PropertiesSafeWrapper();
                        properties.setProperty("button_id", "searchQaBoxCell");
                        properties.setProperty("newsId", qaItem == null ? "" : qaItem.getId());
                        properties.setProperty("alg_version", qaItem == null ? "" : qaItem.getAlg_version());
                        properties.setProperty("seq_no", qaItem == null ? "" : qaItem.getSeq_no());
                        BossReporter.trackEventWithProps(hostContext, "boss_button_qa_click", properties);
                        ClickReporter.reportQaItemClick(hostContext, qaItem != null ? qaItem.getId() : "");
                        ClickReporter.reportQaClickDone(hostContext);
                    }
                });
                contentLayout.addView(view);
                if (qaItem != null) {
                    ClickReporter.reportQaItemExposure(hostContext, qaItem.getId());
                }
            }
            if (boxIds.length() > 1) {
                boxIds = boxIds.substring(1);
            }
        }
        // boxIds is reassigned above, so it cannot be captured by the listener directly; this
        // final copy is what the "more" click sends.
        final String finalBoxIds = boxIds;
        // Only the value 1 shows "more"; otherwise the listener is cleared so a reused view cannot
        // open an old query.
        if (hasMore == 1) {
            moreLayout.setVisibility(VISIBLE);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(hostContext, QaSearchActivity.class);
                    intent.putExtra("query", info.getQueryKey());
                    intent.putExtra("queryId", info.getQueryId());
                    intent.putExtra("boxIds", finalBoxIds);
                    intent.putExtra("chilName", info.getQueryKey());
                    intent.putExtra("from", "jump_from_search_result");
                    if (wordsView != null && wordsView.getWords() != null) {
                        intent.putExtra("wordList", (Serializable) wordsView.getWords());
                    }

                    hostContext.startActivity(intent);
                    Properties properties = new PropertiesSafeWrapper();
                    properties.setProperty("button_id", "searchQaBoxMore");
                    BossReporter.trackEventWithProps(hostContext, "boss_button_qa_click", properties);
                    ClickReporter.reportQaMoreClick(hostContext);
                    ClickReporter.reportQaClickDone(hostContext);
                }
            });
        } else {
            moreLayout.setVisibility(GONE);
            moreView.setOnClickListener(null);
        }
    }

    @Override
    public void resetState() {
        super.resetState();
        //设置没有滚动
        resultView.setScrollEnabled(false);
    }
}
