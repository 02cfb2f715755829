package com.tencent.reading.mediaselector.view;

import android.content.Context;
import android.util.AttributeSet;

public class ColorDividerDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public ColorDividerDecoration(Context context) {
        super(context);
    }

    public ColorDividerDecoration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorDividerDecoration(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
