package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class HeadPullRelativeLayout extends android.widget.FrameLayout {
    public HeadPullRelativeLayout(Context context) {
        super(context);
    }

    public HeadPullRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadPullRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
