package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class InputMethodEventView extends android.widget.FrameLayout {
    public InputMethodEventView(Context context) {
        super(context);
    }

    public InputMethodEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
