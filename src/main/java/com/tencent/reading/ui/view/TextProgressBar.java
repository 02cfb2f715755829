package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class TextProgressBar extends android.widget.ProgressBar {
    public TextProgressBar(Context context) {
        super(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
