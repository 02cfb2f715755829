package com.tencent.reading.rss.special3.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZtAudioFloatControllerView extends FrameLayout {

    public ZtAudioFloatControllerView(Context context) {
        super(context);
    }

    public ZtAudioFloatControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
