package com.tencent.reading.bixin.video.components;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.ui.view.player.NewPlayerVideoView;

/**
 * The player view of a bixin video card; BixinVideoContainer drives it through VideoPlayManager.
 */
public class BixinNewPlayerVideoView extends NewPlayerVideoView {
    public BixinNewPlayerVideoView(Context context) {
        super(context);
    }

    public BixinNewPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BixinNewPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
