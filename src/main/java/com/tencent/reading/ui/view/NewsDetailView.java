package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class NewsDetailView extends android.widget.FrameLayout {
    public NewsDetailView(Context context) {
        super(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
