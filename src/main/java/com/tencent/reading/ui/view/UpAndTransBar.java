package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class UpAndTransBar extends android.widget.FrameLayout {
    public UpAndTransBar(Context context) {
        super(context);
    }

    public UpAndTransBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpAndTransBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
