package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class IphoneTreeView extends android.widget.FrameLayout {
    public IphoneTreeView(Context context) {
        super(context);
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IphoneTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
