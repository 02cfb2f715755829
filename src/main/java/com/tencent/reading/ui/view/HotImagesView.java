package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class HotImagesView extends android.widget.FrameLayout {
    public HotImagesView(Context context) {
        super(context);
    }

    public HotImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
