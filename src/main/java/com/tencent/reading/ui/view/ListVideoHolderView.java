package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ListVideoHolderView extends android.widget.FrameLayout {
    public ListVideoHolderView(Context context) {
        super(context);
    }

    public ListVideoHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListVideoHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
