package com.tencent.reading.kkvideo.player;

/**
 * Set on a list's video player by the list that started the play, to mark the play as one the
 * user asked for by tapping the video.
 */
public interface KkVideoClickListener {
}
