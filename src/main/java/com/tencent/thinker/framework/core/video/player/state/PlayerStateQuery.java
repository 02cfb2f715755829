/*
 * Lifecycle-state queries for a media player, each answering whether it is in one state or a range
 * of states.
 */
package com.tencent.thinker.framework.core.video.player.state;

import com.tencent.thinker.libs.video.player.IMediaPlayer;

public interface PlayerStateQuery {

    boolean isIdle();

    boolean isPrepared();

    boolean isCompleted();

    boolean isError();

    boolean isActive();

    boolean isPlayable();

    boolean isStarted();

    boolean isPaused();

    boolean isStopped();

    boolean isReleased();

    /**
     * Implemented by StatePlayer, whose getPlayer returns the inner player it forwards to.
     */
    interface StatefulPlayer extends PlayerStateQuery, IMediaPlayer {
        IMediaPlayer getPlayer();
    }
}
