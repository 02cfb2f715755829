/*
 * A RecyclerViewInListView that attaches a StartPagerSnapHelper in each of its three constructors,
 * so it keeps its superclass's parent-intercept handling and adds snapping on top.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p>SnappingRecyclerView</p>
 */
public class RecyclerViewPagerStart extends RecyclerViewInListView {

    public RecyclerViewPagerStart(Context context) {
        super(context);
        attachSnapHelper();
    }

    public RecyclerViewPagerStart(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachSnapHelper();
    }

    @SuppressWarnings("SameParameterValue")
    public RecyclerViewPagerStart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachSnapHelper();
    }

    /**
     * Every constructor attaches a new StartPagerSnapHelper to this view.
     */
    private void attachSnapHelper() {
        StartPagerSnapHelper snapHelper = new StartPagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }
}
