package com.tencent.reading.rss.channels.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UpcomingItemActionBar extends FrameLayout {

    public UpcomingItemActionBar(Context context) {
        super(context);
    }

    public UpcomingItemActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
