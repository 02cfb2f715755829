package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WideGradientTipsView extends FrameLayout {

    public WideGradientTipsView(Context context) {
        super(context);
    }

    public WideGradientTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
