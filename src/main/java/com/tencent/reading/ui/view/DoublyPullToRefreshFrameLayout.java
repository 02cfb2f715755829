package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class DoublyPullToRefreshFrameLayout extends android.widget.FrameLayout {
    public DoublyPullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public DoublyPullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoublyPullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
