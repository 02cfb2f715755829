package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ActionBar extends android.widget.FrameLayout {
    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
