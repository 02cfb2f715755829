package com.tencent.reading.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.reading.model.pojo.search.ChannelList;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.readingplus.R;

/**
 * The group of media accounts found for a search, between dividers that mark the head and the
 * end of the group.
 */
public class SearchRssCatListView extends LinearLayout {

    private View headDivider;
    private View bottomDivider;
    private ChannelList channelList;
    private SearchStatsParams statsParams;
    private int position;

    public SearchRssCatListView(Context context) {
        super(context);
        init(context);
    }

    public SearchRssCatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        headDivider = newDivider(context);
        bottomDivider = newDivider(context);
        addView(headDivider);
        addView(bottomDivider);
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

    public void setBottom(boolean bottom) {
        bottomDivider.setVisibility(bottom ? VISIBLE : GONE);
    }

    public void setData(ChannelList channelList, SearchStatsParams statsParams, int position) {
        this.channelList = channelList;
        this.statsParams = statsParams;
        this.position = position;
    }
}
