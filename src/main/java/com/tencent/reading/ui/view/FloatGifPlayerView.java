package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class FloatGifPlayerView extends android.widget.FrameLayout {
    public FloatGifPlayerView(Context context) {
        super(context);
    }

    public FloatGifPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatGifPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
