package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelNavigator extends android.widget.FrameLayout {
    public ChannelNavigator(Context context) {
        super(context);
    }

    public ChannelNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
