package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class TabEx extends android.widget.FrameLayout {
    public TabEx(Context context) {
        super(context);
    }

    public TabEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
