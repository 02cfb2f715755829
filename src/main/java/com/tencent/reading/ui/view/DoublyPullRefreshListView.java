package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class DoublyPullRefreshListView extends android.widget.ListView {
    public DoublyPullRefreshListView(Context context) {
        super(context);
    }

    public DoublyPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoublyPullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
