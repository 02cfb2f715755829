package com.tencent.thinker.framework.base.floatvideoplayer.player.track;

import android.graphics.Rect;
import android.view.View;

/**
 * Keeps a stub view's tracking state: its id, whether it is attached and shown, and the listener
 * that follows it, which it tells where the view is.
 */
public class ViewTracker<T extends View> {

    private final T view;

    private String trackId;

    private boolean active;

    private boolean shown = true;

    private TrackEvent listener;

    public ViewTracker(T view) {
        this.view = view;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void track(TrackEvent event) {
        listener = event;
        refresh();
    }

    /**
     * Tells the listener again where the view is.
     */
    public void refresh() {
        if (listener != null && active) {
            listener.onTrack(view);
        }
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    /**
     * True when the view is attached, shown and at least partly on screen.
     */
    public boolean isExposable() {
        return active && shown && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }
}
