package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class PullHeadView extends android.widget.FrameLayout {
    public PullHeadView(Context context) {
        super(context);
    }

    public PullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
