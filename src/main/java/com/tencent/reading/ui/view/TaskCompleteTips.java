package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class TaskCompleteTips extends android.widget.FrameLayout {
    public TaskCompleteTips(Context context) {
        super(context);
    }

    public TaskCompleteTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskCompleteTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
