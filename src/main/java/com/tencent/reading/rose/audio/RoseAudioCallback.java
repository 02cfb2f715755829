package com.tencent.reading.rose.audio;

/**
 * The listener a rose (live) comment's audio views report their playing to.
 */
public interface RoseAudioCallback {
}
