package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class FavoritesPullRefreshListView extends android.widget.ListView {
    public FavoritesPullRefreshListView(Context context) {
        super(context);
    }

    public FavoritesPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesPullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
