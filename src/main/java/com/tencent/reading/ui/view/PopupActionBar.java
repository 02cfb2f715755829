package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class PopupActionBar extends android.widget.FrameLayout {
    public PopupActionBar(Context context) {
        super(context);
    }

    public PopupActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
