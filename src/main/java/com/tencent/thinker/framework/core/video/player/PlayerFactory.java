/*
 * Static helpers that build the compat player around a SwitchingMediaPlayer, a video view bound to
 * an item, and controllers supplied through the VideoBridge service hook.
 */
package com.tencent.thinker.framework.core.video.player;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.thinker.framework.core.video.VideoBridge;
import com.tencent.thinker.framework.core.video.compat.VideoPlayerCompat;
import com.tencent.thinker.framework.core.video.compat.VideoViewCompat;
import com.tencent.thinker.framework.core.video.player.state.StatePlayer;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract.ControllerView;

public class PlayerFactory {

    public static VideoPlayerCompat createCompatView(Context context) {
        // The StatePlayer wraps the switching player, so the compat view talks to one player
        // whichever underlying one the switcher picks.
        return new VideoPlayerCompat(context, new StatePlayer(SwitchingMediaPlayer.create(context)));
    }

    public static VideoViewCompat createVideoView(Context context, Item item) {
        VideoViewCompat videoView = new VideoViewCompat(context);
        videoView.bindItem(item);
        return videoView;
    }

    public static ControllerView createController(Context context, Item item) {
        // Returns null when no spi or no controller factory is registered, so callers must handle
        // a null controller.
        if (VideoBridge.spi != null && VideoBridge.spi.getControllerFactory() != null) {
            return VideoBridge.spi.getControllerFactory().createControllerView(context, item);
        }
        return null;
    }

    public static boolean canPlayInline(Item item) {
        // Same guard as createController; without a factory, inline play is reported as not
        // possible.
        if (VideoBridge.spi == null || VideoBridge.spi.getControllerFactory() == null) {
            return false;
        }
        return VideoBridge.spi.getControllerFactory().updateControllerType(item);
    }
}
