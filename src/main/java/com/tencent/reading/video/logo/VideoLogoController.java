/*
 * Contract for a logo overlay on a video player. The overlay is attached to a container, given the
 * player view and item, laid out once, reset, and detached. bindRenderView is deprecated in favour
 * of setPlayerView.
 */
package com.tencent.reading.video.logo;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.libs.video.player.renderview.RenderView;

/**
 * 视频logo控制器接口
 */
public interface VideoLogoController {

    void setImmersiveEnabled(boolean enabled);

    void setPlayerView(View view);

    /**
     * @see #setPlayerView(View)
     */
    @Deprecated
    void bindRenderView(RenderView renderView);

    void layoutOnce();

    void attachTo(ViewGroup layoutView);

    void setItem(Item item);

    void reset();

    void detachFrom(ViewGroup layoutView);

}
