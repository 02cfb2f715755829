package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpecialHorizontalItemFunctionBar extends FrameLayout {

    public SpecialHorizontalItemFunctionBar(Context context) {
        super(context);
    }

    public SpecialHorizontalItemFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
