package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChannelSpecialListItemView extends FrameLayout {

    public ChannelSpecialListItemView(Context context) {
        super(context);
    }

    public ChannelSpecialListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
