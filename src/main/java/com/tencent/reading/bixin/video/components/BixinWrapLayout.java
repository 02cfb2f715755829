package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout of the bixin video page (fragment_video_page_layout): it holds the pager, the empty
 * view and the error text over one another.
 */
public class BixinWrapLayout extends FrameLayout {

    public BixinWrapLayout(Context context) {
        super(context);
    }

    public BixinWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
