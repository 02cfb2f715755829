package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ManuStickFakeContainer extends android.widget.FrameLayout {
    public ManuStickFakeContainer(Context context) {
        super(context);
    }

    public ManuStickFakeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManuStickFakeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
