/*
 * Right-side panel for channel small-video items. It builds the base views, then marks its media
 * view as coming from a channel.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.bixin.video.components.BixinVideoItemRightView;

public class ChannelSmallVideoItemRightView extends BixinVideoItemRightView {

    public ChannelSmallVideoItemRightView(Context context) {
        super(context);
    }

    public ChannelSmallVideoItemRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelSmallVideoItemRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Runs after super.initViews; mediaView is dereferenced, so it must be set by then.
        mediaView.setFromChannel(true);
    }
}
