package com.tencent.reading.rss.channels.weibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WeiboNineImageView extends FrameLayout {

    public WeiboNineImageView(Context context) {
        super(context);
    }

    public WeiboNineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
