package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CheckUpdateView extends android.widget.FrameLayout {
    public CheckUpdateView(Context context) {
        super(context);
    }

    public CheckUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
