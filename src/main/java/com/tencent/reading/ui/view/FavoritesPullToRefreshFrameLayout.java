package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class FavoritesPullToRefreshFrameLayout extends android.widget.FrameLayout {
    public FavoritesPullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public FavoritesPullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesPullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
