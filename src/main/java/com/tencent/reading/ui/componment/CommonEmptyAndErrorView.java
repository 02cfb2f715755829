package com.tencent.reading.ui.componment;

import android.content.Context;
import android.util.AttributeSet;

public class CommonEmptyAndErrorView extends android.widget.FrameLayout {
    public CommonEmptyAndErrorView(Context context) {
        super(context);
    }

    public CommonEmptyAndErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEmptyAndErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
