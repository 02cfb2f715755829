package com.tencent.thinker.framework.base.floatvideoplayer.player.track;

import com.tencent.thinker.framework.base.floatvideoplayer.player.TrackManager;

/**
 * Keeps a {@link TrackManager} up to date as stub views come and go: a stub that starts under the
 * current id becomes the tracked one; the tracked one stopping pauses the play.
 */
public class TrackHelper {

    private final TrackManager manager;

    public TrackHelper(TrackManager manager) {
        this.manager = manager;
    }

    public void startTrack(String trackId, Trackable trackable) {
        manager.putTrackable(trackId, trackable);
        if (manager.isCurrentTrack(trackId) && !manager.isCurrentTrackable(trackable)) {
            manager.setTrackable(trackable);
            manager.bindListener();
            manager.notifyStart();
        }
    }

    public void stopTrack(String trackId, Trackable trackable) {
        if (manager.isCurrentTrackable(trackable)) {
            manager.notifyPause();
            manager.clearTrackable();
        }
        manager.removeTrackable(trackId, trackable);
    }

    /**
     * The tracked stub moved: tell the listener where it is now.
     */
    public void checkExposure() {
        manager.bindListener();
    }
}
