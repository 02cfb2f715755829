package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grouped (tree) list of the special pages, in the style of iPhone tables: groups with their
 * rows under them.
 */
public class IphoneTreeView extends android.widget.ExpandableListView {
    public IphoneTreeView(Context context) {
        super(context);
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IphoneTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
