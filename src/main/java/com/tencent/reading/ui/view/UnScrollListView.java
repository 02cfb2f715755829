package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class UnScrollListView extends android.widget.ListView {
    public UnScrollListView(Context context) {
        super(context);
    }

    public UnScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
