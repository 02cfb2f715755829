package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class DetailImageShareView extends android.widget.FrameLayout {
    public DetailImageShareView(Context context) {
        super(context);
    }

    public DetailImageShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailImageShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
