package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that does not scroll: it lays out the first items of its adapter one under another
 * inside a scrolling parent, and can be expanded to show all of them.
 */
public class UnScrollListView extends LinearLayout {
    private ListAdapter adapter;
    private int expandedCount;

    public UnScrollListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public UnScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public UnScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** Shows the first count items of adapter (all of them when count is not positive). */
    public void setAdapter(ListAdapter adapter, int count) {
        this.adapter = adapter;
        removeAllViews();
        expandedCount = 0;
        if (adapter == null) {
            return;
        }
        showItems(count > 0 ? Math.min(count, adapter.getCount()) : adapter.getCount());
    }

    public void expandAll() {
        if (adapter != null) {
            showItems(adapter.getCount());
        }
    }

    private void showItems(int count) {
        for (int i = expandedCount; i < count; i++) {
            addView(adapter.getView(i, null, this));
        }
        expandedCount = Math.max(expandedCount, count);
    }

    public int getExpandedCount() {
        return expandedCount;
    }
}
