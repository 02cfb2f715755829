package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The special pages' grouped list that is pulled down to refresh. */
public class PullRefreshIphoneTreeView extends IphoneTreeView {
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
