package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class DoublyPullRefreshExpandableListView extends android.widget.ListView {
    public DoublyPullRefreshExpandableListView(Context context) {
        super(context);
    }

    public DoublyPullRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoublyPullRefreshExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
