package com.tencent.reading.darkmode.view;

import android.content.Context;
import android.util.AttributeSet;

public class KkFullScreenMaskView extends android.widget.FrameLayout {
    public KkFullScreenMaskView(Context context) {
        super(context);
    }

    public KkFullScreenMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KkFullScreenMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
