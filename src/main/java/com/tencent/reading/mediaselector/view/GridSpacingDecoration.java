package com.tencent.reading.mediaselector.view;

import android.content.Context;
import android.util.AttributeSet;

public class GridSpacingDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public GridSpacingDecoration(Context context) {
        super(context);
    }

    public GridSpacingDecoration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridSpacingDecoration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
