package com.tencent.reading.ui;

import android.content.Context;
import android.util.AttributeSet;

public class CustomMainLayout extends android.widget.FrameLayout {
    public CustomMainLayout(Context context) {
        super(context);
    }

    public CustomMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
