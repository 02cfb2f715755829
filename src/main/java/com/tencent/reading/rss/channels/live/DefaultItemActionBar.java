package com.tencent.reading.rss.channels.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DefaultItemActionBar extends FrameLayout {

    public DefaultItemActionBar(Context context) {
        super(context);
    }

    public DefaultItemActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
