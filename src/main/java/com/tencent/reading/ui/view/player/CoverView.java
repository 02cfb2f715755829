package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

public class CoverView extends android.widget.FrameLayout {
    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
