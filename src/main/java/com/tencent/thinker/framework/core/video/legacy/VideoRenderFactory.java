package com.tencent.thinker.framework.core.video.legacy;

import android.content.Context;
import android.view.View;

import com.tencent.thinker.libs.video.player.renderview.RenderView;
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup;
import com.tencent.thinker.libs.video.player.renderview.VideoSurfaceView;
import com.tencent.thinker.libs.video.player.renderview.VideoTextureView;

/**
 * Builds the view a video renders into: a texture view or a surface view, held in a group that
 * centres it. Videos played from their video info render into the same kind of view.
 */
public class VideoRenderFactory {

    public static RenderView create(Context context, boolean useTexture, boolean fromVideoInfo) {
        RenderViewGroup group = new RenderViewGroup(context);
        View renderView = useTexture ? new VideoTextureView(context) : new VideoSurfaceView(context);
        group.setRenderView(renderView);
        return group;
    }
}
