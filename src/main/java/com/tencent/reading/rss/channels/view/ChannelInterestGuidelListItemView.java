package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChannelInterestGuidelListItemView extends FrameLayout {

    public ChannelInterestGuidelListItemView(Context context) {
        super(context);
    }

    public ChannelInterestGuidelListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
