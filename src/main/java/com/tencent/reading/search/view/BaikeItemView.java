package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.reading.model.pojo.FocusTagBaike;
import com.tencent.reading.search.helper.SearchKeywordHighlighter;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.readingplus.R;

/**
 * The encyclopedia entry of a focus tag in the search result list, between dividers that mark the
 * head and the end of its group.
 */
public class BaikeItemView extends LinearLayout {

    private View headDivider;
    private View footerDivider;
    private FocusTagBaike baike;
    private SearchStatsParams statsParams;
    private int position;

    public BaikeItemView(Context context) {
        super(context);
        init(context);
    }

    public BaikeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        headDivider = newDivider(context);
        footerDivider = newDivider(context);
        addView(headDivider);
        addView(footerDivider);
    }

    private View newDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundResource(R.color.divider_bg);
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.search_box_list_layout_height)));
        return divider;
    }

    public void setHead(boolean head) {
        headDivider.setVisibility(head ? VISIBLE : GONE);
    }

    public void setFooter(boolean footer) {
        footerDivider.setVisibility(footer ? VISIBLE : GONE);
    }

    public void setData(FocusTagBaike baike, SearchStatsParams statsParams, SearchKeywordHighlighter colorHelper, int position) {
        this.baike = baike;
        this.statsParams = statsParams;
        this.position = position;
    }
}
