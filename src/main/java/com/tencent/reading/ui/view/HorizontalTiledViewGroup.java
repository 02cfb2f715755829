package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalTiledViewGroup extends android.widget.FrameLayout {
    public HorizontalTiledViewGroup(Context context) {
        super(context);
    }

    public HorizontalTiledViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalTiledViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
