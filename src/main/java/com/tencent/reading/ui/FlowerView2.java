package com.tencent.reading.ui;

import android.content.Context;
import android.util.AttributeSet;

public class FlowerView2 extends android.widget.FrameLayout {
    public FlowerView2(Context context) {
        super(context);
    }

    public FlowerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
