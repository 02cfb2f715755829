package com.tencent.reading.ui;

import android.content.Context;
import android.util.AttributeSet;

public class ManuStickHeaderContainer extends android.widget.FrameLayout {
    public ManuStickHeaderContainer(Context context) {
        super(context);
    }

    public ManuStickHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManuStickHeaderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
