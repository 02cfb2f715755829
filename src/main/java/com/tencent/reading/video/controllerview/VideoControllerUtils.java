/*
 * Nudges an active, unpaused player by pausing it and then resuming it at once through the player
 * manager singleton. Nothing happens when the view or its player presenter is null.
 */
package com.tencent.reading.video.controllerview;

import com.tencent.reading.ui.view.player.VideoPlayerManager;
import com.tencent.thinker.framework.core.video.player.ui.controller.VideoControllerContract;

public class VideoControllerUtils {

    public static void restorePlayback(VideoControllerContract.ControllerView view) {
        if (VideoPlayerManager.getInstance().isPlayerActive()
                && view != null
                && view.getPlayerPresenter() != null
                && !view.getPlayerPresenter().isPaused()) {
            VideoPlayerManager.getInstance().pausePlayback();
            VideoPlayerManager.getInstance().resumePlayback();
        }
    }

}
