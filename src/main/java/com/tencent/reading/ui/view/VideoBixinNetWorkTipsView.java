package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class VideoBixinNetWorkTipsView extends android.widget.FrameLayout {
    public VideoBixinNetWorkTipsView(Context context) {
        super(context);
    }

    public VideoBixinNetWorkTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBixinNetWorkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
