package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class GlobalMusicPlayerCircleView extends android.widget.FrameLayout {
    public GlobalMusicPlayerCircleView(Context context) {
        super(context);
    }

    public GlobalMusicPlayerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalMusicPlayerCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
