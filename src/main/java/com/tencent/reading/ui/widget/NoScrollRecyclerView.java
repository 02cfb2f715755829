package com.tencent.reading.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
