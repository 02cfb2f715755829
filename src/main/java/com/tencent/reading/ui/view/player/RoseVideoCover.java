package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.util.AttributeSet;

public class RoseVideoCover extends android.widget.FrameLayout {
    public RoseVideoCover(Context context) {
        super(context);
    }

    public RoseVideoCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoseVideoCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
