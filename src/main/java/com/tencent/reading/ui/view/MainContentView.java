package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class MainContentView extends android.widget.FrameLayout {
    public MainContentView(Context context) {
        super(context);
    }

    public MainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
