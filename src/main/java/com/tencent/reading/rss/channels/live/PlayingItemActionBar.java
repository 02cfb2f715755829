package com.tencent.reading.rss.channels.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayingItemActionBar extends FrameLayout {

    public PlayingItemActionBar(Context context) {
        super(context);
    }

    public PlayingItemActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
