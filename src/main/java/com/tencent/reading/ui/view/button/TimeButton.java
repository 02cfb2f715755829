package com.tencent.reading.ui.view.button;

import android.content.Context;
import android.util.AttributeSet;

public class TimeButton extends android.widget.FrameLayout {
    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
