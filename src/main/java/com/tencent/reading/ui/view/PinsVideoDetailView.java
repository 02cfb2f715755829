package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class PinsVideoDetailView extends android.widget.FrameLayout {
    public PinsVideoDetailView(Context context) {
        super(context);
    }

    public PinsVideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinsVideoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
