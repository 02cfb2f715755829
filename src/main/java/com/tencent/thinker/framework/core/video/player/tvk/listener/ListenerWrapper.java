package com.tencent.thinker.framework.core.video.player.tvk.listener;

/**
 * Holds a listener of the app's player and the player it reports as the source, so a wrapper can
 * turn the SDK player's callbacks into calls on that listener.
 *
 * @param <L> the listener type
 * @param <P> the player type passed to the listener
 */
public class ListenerWrapper<L, P> {

    protected L listener;

    protected P mediaPlayer;

    public void setListener(L listener, P mediaPlayer) {
        this.listener = listener;
        this.mediaPlayer = mediaPlayer;
    }

    public L getListener() {
        return listener;
    }
}
