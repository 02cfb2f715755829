package com.tencent.reading.rapidview.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ad layout floating over a video in dark (immersive) mode.
 */
public class DarkVideoFloatingAdLayout extends DynamicAdLayout {

    public DarkVideoFloatingAdLayout(Context context) {
        super(context);
    }

    public DarkVideoFloatingAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
