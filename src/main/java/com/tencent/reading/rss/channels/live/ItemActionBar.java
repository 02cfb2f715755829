package com.tencent.reading.rss.channels.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class ItemActionBar extends FrameLayout {

    public ItemActionBar(Context context) {
        super(context);
    }

    public ItemActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
