package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class PullRefreshIphoneTreeView extends android.widget.FrameLayout {
    public PullRefreshIphoneTreeView(Context context) {
        super(context);
    }

    public PullRefreshIphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshIphoneTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
