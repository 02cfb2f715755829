package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class VideoNetWorkTipsView extends android.widget.FrameLayout {
    public VideoNetWorkTipsView(Context context) {
        super(context);
    }

    public VideoNetWorkTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoNetWorkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
