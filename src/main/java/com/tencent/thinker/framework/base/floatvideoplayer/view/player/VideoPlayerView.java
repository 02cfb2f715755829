package com.tencent.thinker.framework.base.floatvideoplayer.view.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;

/**
 * The floating player's view: holds the video view, filling it.
 */
public class VideoPlayerView extends FrameLayout {

    public VideoPlayerView(Context context, VideoViewCompat videoView) {
        super(context);
        if (videoView != null) {
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
