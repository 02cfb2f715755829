package com.tencent.reading.mediacenter.event;

/**
 * Posted when the sticky fans bar of a media page should show or hide.
 */
public class MediaStickEvent {

    public final boolean visible;

    public MediaStickEvent(boolean visible) {
        this.visible = visible;
    }
}
