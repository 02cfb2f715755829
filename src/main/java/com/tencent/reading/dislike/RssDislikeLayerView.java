package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;

public class RssDislikeLayerView extends android.widget.FrameLayout {
    public RssDislikeLayerView(Context context) {
        super(context);
    }

    public RssDislikeLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RssDislikeLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
