package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

public class CustomSeekBar extends android.widget.FrameLayout {
    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
