package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ImageDescriptionView1 extends android.widget.FrameLayout {
    public ImageDescriptionView1(Context context) {
        super(context);
    }

    public ImageDescriptionView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageDescriptionView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
