package com.tencent.reading.pubweibo.event;

import com.tencent.reading.mediaselector.model.LocalMedia;

/**
 * Posted when a picked media is deleted in the preview; sender is the class that posted it.
 */
public class MediaDeleteEvent {

    public final Class<?> sender;
    public final LocalMedia media;

    public MediaDeleteEvent(Class<?> sender, LocalMedia media) {
        this.sender = sender;
        this.media = media;
    }
}
