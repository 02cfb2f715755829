/*
 * Video channel bar whose style is an anonymous RssStyle that changes only the bottom margin.
 */
package com.tencent.reading.videotab;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.readingplus.R;

/**
 * Video模块频道条Rss样式
 */
public class VideoChannelBarRss extends VideoChannelBar {

    public VideoChannelBarRss(Context context) {
        super(context);
    }

    public VideoChannelBarRss(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    @Override
    protected void createStyle() {
        style = new RssStyle() {

            @Override
            protected int getBottomMargin() {
                // The dp5 dimension resource, given as a whole number of pixels for the current
                // display density.
                return getResources().getDimensionPixelSize(R.dimen.dp5);
            }

        };
    }
}
