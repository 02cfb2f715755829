package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ManualStickHeaderView extends android.widget.FrameLayout {
    public ManualStickHeaderView(Context context) {
        super(context);
    }

    public ManualStickHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualStickHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
