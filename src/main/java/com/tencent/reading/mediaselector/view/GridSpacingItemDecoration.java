package com.tencent.reading.mediaselector.view;

import android.content.Context;
import android.util.AttributeSet;

public class GridSpacingItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public GridSpacingItemDecoration(Context context) {
        super(context);
    }

    public GridSpacingItemDecoration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridSpacingItemDecoration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
