package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class SmallProgramStyleView extends android.widget.FrameLayout {
    public SmallProgramStyleView(Context context) {
        super(context);
    }

    public SmallProgramStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallProgramStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
