/*
 * Serializable notify flag for track-hot news. isNotify() is true only when the field equals 1, so
 * 0 or any other value means no notification.
 */
package com.tencent.reading.config2.liteconfig;

import java.io.Serializable;

public class TrackHotNewsInfo implements Serializable {
    private static final long serialVersionUID = -1722018221314116677L;
    public int isNotify;

    public boolean isNotify() {
        return this.isNotify == 1;
    }

    @Override
    public String toString() {
        return "TrackHotNewsInfo{isNotify=" + this.isNotify + '}';
    }
}
