package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChannelVideoHorizonListView extends FrameLayout {

    public ChannelVideoHorizonListView(Context context) {
        super(context);
    }

    public ChannelVideoHorizonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
