package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ClickToLoadView extends android.widget.FrameLayout {
    public ClickToLoadView(Context context) {
        super(context);
    }

    public ClickToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickToLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
