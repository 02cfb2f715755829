package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class SegmentedGroup extends android.widget.FrameLayout {
    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
