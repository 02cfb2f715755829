package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class SlideRemoveView extends android.widget.FrameLayout {
    public SlideRemoveView(Context context) {
        super(context);
    }

    public SlideRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRemoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
