package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChannelLoginGuideView extends FrameLayout {

    public ChannelLoginGuideView(Context context) {
        super(context);
    }

    public ChannelLoginGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
