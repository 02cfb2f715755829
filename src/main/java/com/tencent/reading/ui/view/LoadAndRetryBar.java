package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class LoadAndRetryBar extends android.widget.FrameLayout {
    public LoadAndRetryBar(Context context) {
        super(context);
    }

    public LoadAndRetryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadAndRetryBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
