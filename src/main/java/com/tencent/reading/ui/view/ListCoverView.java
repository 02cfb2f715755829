package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ListCoverView extends android.widget.FrameLayout {
    public ListCoverView(Context context) {
        super(context);
    }

    public ListCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
