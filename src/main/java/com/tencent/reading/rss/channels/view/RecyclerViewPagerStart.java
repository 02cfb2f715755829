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
     * Every constructor attaches a new PagerSnapHelper2 to this view.
     */
    private void attachSnapHelper() {
        PagerSnapHelper2 snapHelper = new PagerSnapHelper2();
        snapHelper.attachToRecyclerView(this);
    }
}
