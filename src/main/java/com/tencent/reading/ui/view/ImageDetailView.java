package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ImageDetailView extends android.widget.FrameLayout {
    public ImageDetailView(Context context) {
        super(context);
    }

    public ImageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
