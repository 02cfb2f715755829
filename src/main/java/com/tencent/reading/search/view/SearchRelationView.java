/*
 * Shows related-search suggestions as a grid of two equal-width cells per row, with optional
 * dividers above and below. Binding a list equal to the current one skips the rebuild. In both
 * cases exposure goes through the SeenItemFilter, which reports each unseen list once. A cell
 * click reports the word and opens NewsSearchActivity with the suggestion as the new query.
 */
package com.tencent.reading.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.search.helper.SeenItemFilter;
import com.tencent.reading.search.model.SearchRelation;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.color.ColorUtils;
import com.tencent.readingplus.R;

import java.util.List;

/**
 * 每行 2 个 cell 的形式来显示一组 suggestion
 */
public class SearchRelationView extends FrameLayout {

    /**
     * 父容器
     */
    private LinearLayout contentView;

    /**
     * The list last rendered; it is compared with equals to skip rebuilds and set to null when the
     * view hides.
     */
    private List<String> suggestions;

    /**
     * 曝光打点回调
     */
    private SeenItemFilter<List<String>> exposureCallback;

    /**
     * 当前搜索的 query，用于打点
     */
    private String rawQuery = "";

    public SearchRelationView(Context context) {
        this(context, null);
    }

    public SearchRelationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRelationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Context context = getContext();
        inflate(context, R.layout.view_search_relation, this);

        contentView = (LinearLayout) findViewById(R.id.content_view);
    }

    /**
     * 填入 suggestions，
     * 如果 suggestions 为空或长度为 0 则隐藏 relationView
     *
     * @param relation          相关搜索实体
     * @param showDividerTop    是否显示顶部分割线
     * @param showDividerBottom 是否显示底部分割线
     */
    public void setData(
            SearchRelation relation,
            String query,
            SeenItemFilter<List<String>> onExposure,
            boolean showDividerTop,
            boolean showDividerBottom) {

        // rawQuery is updated before the empty check. Cell listeners read this field at click
        // time, so they report the latest query even for cells built under an earlier one.
        rawQuery = StringUtils.normalizeQuery(query);
        exposureCallback = onExposure;
        if (null == relation
                || CollectionUtils.isEmpty(relation.sugg)) {
            // Hiding leaves the old cells in place; they are removed only when a different
            // non-empty list is bound.
            setVisibility(View.GONE);
            suggestions = null;
            return;
        }

        List<String> suggestionList = relation.sugg;

        // Check same data or not, if true, return directly.
        if (null != suggestions
                && suggestions.equals(relation.sugg)) {
            reportExposure(rawQuery, suggestions);
            return;
        }

        suggestions = relation.sugg;
        setVisibility(View.VISIBLE);
        reportExposure(rawQuery, suggestions);
        contentView.removeAllViews();

        if (showDividerTop) {
            contentView.addView(createDivider());
        }

        // 真实 cell 的序号
        int index = 0;
        // 每 2 个 cell 作为一行
        SuggestionRow suggestionRow = null;

        for (int i = 0; i < suggestionList.size(); i++) {
            String text = suggestionList.get(i);

            // 为空跳过渲染
            if (TextUtils.isEmpty(text)) {
                continue;
            }

            // index counts only non-empty texts, so blank entries leave no hole in the grid.
            index++;

            // 奇数 index 创建一个新的 row
            if (index % 2 != 0
                    || suggestionRow == null) {
                suggestionRow = new SuggestionRow(getContext());
                contentView.addView(suggestionRow);
            }
            // Cells after the first row get a top line, and left-column (odd) cells get the line
            // that parts them from their right neighbour.
            suggestionRow.bindText(
                    text,
                    index > 2,
                    index % 2 != 0
            );
        }

        if (showDividerBottom) {
            contentView.addView(createDivider());
        }
    }

    /**
     * 未曝光过的一组 words 上报一条曝光，
     * words 用逗号连接
     */
    private void reportExposure(String query, List<String> words) {
        // The words are marked seen before the event is sent, so a repeat bind with the same list
        // sends nothing.
        if (null != exposureCallback
                && exposureCallback.isUnseen(words)) {

            exposureCallback.markSeen(words);

            PropertiesSafeWrapper params = new PropertiesSafeWrapper();
            params.put("query", query);
            // The words go out as one comma-joined string under a single exposure event.
            params.put("words", StringUtils.join(words, ','));
            BossReporter.trackEventWithProps(getContext(), "boss_search_relation_exposure", params);
        }
    }

    /**
     * @param word 本次点击事件对应的 word
     * @param query 本次点击事件最初建议被展现出来的 query
     */
    private void reportClick(String word, String query) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.put("query", query);
        params.put("word", word);
        BossReporter.trackEventWithProps(getContext(), "boss_search_result_relate_btn_click", params);
    }

    /**
     * 创建一个水平方向分割线
     */
    private View createDivider() {
        View divider = new View(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.search_relation_divider_height));

        divider.setLayoutParams(params);

        divider.setBackgroundColor(
                getResources().getColor(R.color.divider_bg)
        );

        return divider;
    }

    /**
     * Suggestion cell 的容器
     */
    private class SuggestionRow extends LinearLayout {
        public SuggestionRow(Context context) {
            this(context, null);
        }

        public SuggestionRow(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SuggestionRow(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setHorizontal();
        }

        private void setHorizontal() {
            setOrientation(LinearLayout.HORIZONTAL);
        }

        /**
         * @param text         cell 要显示的文案
         * @param hasTopLine   是否有顶部间隔线
         * @param hasLeftsLine 是否有左侧间隔线
         */
        public void bindText(final String text, boolean hasTopLine, boolean hasLeftsLine) {
            // Cell 宽度均等，高度自适应
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.weight = 1;

            TextView cell = new TextView(getContext());

            int leftPadding = getResources().getDimensionPixelSize(R.dimen.dp12);
            int rightPadding = getResources().getDimensionPixelSize(R.dimen.dp12);
            int paddingVertical = getResources().getDimensionPixelSize(R.dimen.dp14);

            cell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.search_relation_text_size));
            cell.setTextColor(getResources().getColor(R.color.search_relation_text_color));
            cell.setText(text);
            cell.setMaxLines(1);
            cell.setEllipsize(TextUtils.TruncateAt.END);
            cell.setBackgroundDrawable(createCellBackground(hasTopLine, hasLeftsLine));
            cell.setPadding(leftPadding, paddingVertical, rightPadding, paddingVertical);

            cell.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {

                    reportClick(text, rawQuery);

                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), NewsSearchActivity.class);
                    intent.putExtra("source", 6);
                    intent.putExtra("news_search_query", text);
                    intent.putExtra("news_search_raw_query", rawQuery);
                    // Inside NewsSearchActivity the search starts for a result with request code
                    // 666; from any other context it is a plain start.
                    if (v.getContext() != null && v.getContext() instanceof NewsSearchActivity) {
                        ((NewsSearchActivity) v.getContext()).startActivityForResult(intent, 666);
                    } else {
                        v.getContext().startActivity(intent);
                    }
                }
            });

            addView(cell, params);
        }

        /**
         * 创建 纯色背景，或各个方向的分割线背景
         *
         * @param hasTopLine   是否有顶部间隔线
         * @param hasLeftsLine 是否有左侧间隔线
         */
        private LayerDrawable createCellBackground(boolean hasTopLine, boolean hasLeftsLine) {
            // Layer 0 is a selector filling the cell with white; layer 1 is a transparent shape
            // with a 1 px stroke on top of it.
            StateListDrawable resultDrawable = ColorUtils.createSelectorDrawable(Color.WHITE);

            GradientDrawable whiteDrawable = new GradientDrawable();
            whiteDrawable.setColor(Color.TRANSPARENT);
            whiteDrawable.setStroke(1, getResources().getColor(R.color.search_relation_inner_divider_color));

            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                    resultDrawable,
                    whiteDrawable
            });

            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            // Insets are left, top, right, bottom. A -1 inset pushes that edge of the stroke
            // outside the bounds, so it is hidden. The left and bottom edges are always hidden,
            // the top shows for rows after the first, and the right edge shows for left-column
            // cells, drawing the line between the two columns.
            layerDrawable.setLayerInset(1,
                    -1,
                    hasTopLine ? 0 : -1,
                    hasLeftsLine ? 0 : -1,
                    -1);

            return layerDrawable;
        }
    }
}
