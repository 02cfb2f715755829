package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class FavoritesPullRefreshView extends android.widget.FrameLayout {
    public FavoritesPullRefreshView(Context context) {
        super(context);
    }

    public FavoritesPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesPullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
