package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XSPChannelNoInterestLayer extends FrameLayout {

    public XSPChannelNoInterestLayer(Context context) {
        super(context);
    }

    public XSPChannelNoInterestLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
