package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class UntouchableLinearLayout extends android.widget.FrameLayout {
    public UntouchableLinearLayout(Context context) {
        super(context);
    }

    public UntouchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
