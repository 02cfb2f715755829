package com.tencent.thinker.framework.base.floatvideoplayer.player.track;

/**
 * A stub view the floating player can follow.
 */
public interface Trackable {

    /**
     * Tells the listener where this view is now.
     */
    void track(TrackEvent event);

    /**
     * Makes the listener follow this view.
     */
    default void attach(TrackEvent listener) {
        track(listener);
    }
}
