package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class VideoNormalNetWorkTipsView extends android.widget.FrameLayout {
    public VideoNormalNetWorkTipsView(Context context) {
        super(context);
    }

    public VideoNormalNetWorkTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoNormalNetWorkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
