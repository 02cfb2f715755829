/*
 * Tracks which registered Trackable the floating player currently follows and relays play events
 * to a single TrackEvent listener. Owners register trackables by trackId with putTrackable.
 * setTrack then makes one of them current and attaches the listener to it, and reset clears both
 * the id and the trackable, telling the listener the track was lost. The notify methods forward
 * start, pause and stop straight to the listener and do nothing without one.
 */
package com.tencent.thinker.framework.base.floatvideoplayer.player;

import android.text.TextUtils;

import com.tencent.thinker.framework.base.floatvideoplayer.player.track.TrackEvent;
import com.tencent.thinker.framework.base.floatvideoplayer.player.track.TrackHelper;
import com.tencent.thinker.framework.base.floatvideoplayer.player.track.Trackable;

import java.util.HashMap;

public class TrackManager {
    /**
     * The current trackable and current trackId are set separately, so after clearTrackable, which
     * keeps the id, isCurrentTrack and isCurrentTrackable can disagree.
     */
    Trackable currentTrackable;
    HashMap<String, Trackable> trackables;
    String currentTrackId;
    TrackEvent listener;
    TrackHelper helper = new TrackHelper(this);

    public TrackManager() {
        trackables = new HashMap<>();
    }

    public void setListener(TrackEvent listener) {
        this.listener = listener;
    }

    public TrackEvent getListener() {
        return listener;
    }

    /**
     * The order is id, then trackable, then listener binding. A non-null trackable causes no
     * onTrackChanged call, only the attach.
     */
    public void setTrack(String trackId, Trackable trackable) {
        setTrackId(trackId);
        setTrackable(trackable);
        bindListener();
    }

    /**
     * The trackable is stored even with no listener set. Clearing to null tells the listener, if
     * any, that the track was lost.
     */
    public void setTrackable(Trackable trackable) {
        currentTrackable = trackable;
        if (listener == null) {
            return;
        }
        if (trackable == null) {
            listener.onTrackChanged(false);
        }
    }

    public void setTrackId(String trackId) {
        currentTrackId = trackId;
    }

    public String getTrackId() {
        return currentTrackId;
    }

    /**
     * A null or empty id never matches.
     */
    public boolean isCurrentTrack(String trackId) {
        if (TextUtils.isEmpty(trackId)) {
            return false;
        }
        return trackId.equals(currentTrackId);
    }

    /**
     * Compares by identity, not by equals.
     */
    public boolean isCurrentTrackable(Trackable trackable) {
        return trackable != null && currentTrackable == trackable;
    }

    public void clearTrackable() {
        setTrackable(null);
    }

    public void reset() {
        setTrackId(null);
        setTrackable(null);
    }

    /**
     * Binding needs both a current trackable and a listener. A listener set later is not attached
     * until the next setTrack or bindListener.
     */
    public void bindListener() {
        if (currentTrackable == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        currentTrackable.attach(listener);
    }

    public Trackable getTrackable(String trackId) {
        if (trackables == null) {
            return null;
        }
        return trackables.get(trackId);
    }

    /**
     * Empty ids and null trackables are ignored. A later put under the same id replaces the
     * earlier entry.
     */
    public void putTrackable(String trackId, Trackable trackable) {
        if (TextUtils.isEmpty(trackId) || trackable == null) {
            return;
        }
        if (trackables == null) {
            return;
        }
        trackables.put(trackId, trackable);
    }

    /**
     * Removes the entry only if it is this same instance, so an owner leaving does not drop a
     * newer trackable registered under the same id.
     */
    public void removeTrackable(String trackId, Trackable trackable) {
        if (TextUtils.isEmpty(trackId) || trackable == null) {
            return;
        }
        if (trackables == null) {
            return;
        }
        if (trackables.get(trackId) == trackable) {
            trackables.remove(trackId);
        }
    }

    public void notifyStart() {
        if (listener == null) {
            return;
        }
        listener.onStart();
    }

    public void notifyPause() {
        if (listener == null) {
            return;
        }
        listener.onPause();
    }

    public void notifyStop() {
        if (listener == null) {
            return;
        }
        listener.onStop();
    }

    public TrackHelper getHelper() {
        return helper;
    }
}
