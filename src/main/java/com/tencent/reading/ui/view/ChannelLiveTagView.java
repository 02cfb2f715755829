package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelLiveTagView extends android.widget.FrameLayout {
    public ChannelLiveTagView(Context context) {
        super(context);
    }

    public ChannelLiveTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelLiveTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
