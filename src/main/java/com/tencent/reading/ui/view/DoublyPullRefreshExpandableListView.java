package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;

/**
 * The grouped list of the special pages: it can keep every group open, pin the group header at
 * the top while scrolling (float), and be held to a maximum height.
 */
public class DoublyPullRefreshExpandableListView extends IphoneTreeView {

    private boolean expandAll;
    private boolean floatHeader = true;
    private int maxHeight;

    public DoublyPullRefreshExpandableListView(Context context) {
        super(context);
    }

    public DoublyPullRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoublyPullRefreshExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With expand all, every group is open and a tap on a group header doesn't close it.
     */
    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
        if (expandAll) {
            expandAllGroups();
        }
    }

    private void expandAllGroups() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (expandAll) {
            expandAllGroups();
        }
    }

    @Override
    public boolean collapseGroup(int groupPos) {
        return !expandAll && super.collapseGroup(groupPos);
    }

    public void setFloat(boolean floatHeader) {
        this.floatHeader = floatHeader;
    }

    public boolean isFloat() {
        return floatHeader;
    }

    /** 0 lifts the limit. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
