package com.tencent.reading.rss.special2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class SpecialItemView extends FrameLayout {

    public SpecialItemView(Context context) {
        super(context);
    }

    public SpecialItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
