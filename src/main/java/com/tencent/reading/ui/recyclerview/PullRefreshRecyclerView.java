package com.tencent.reading.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

public class PullRefreshRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
