package com.tencent.reading.kkvideo.player;

/**
 * What a list card hears from the shared list player while it plays the card's video. A card
 * overrides the calls it cares about.
 */
public interface KkPlayListener {

    default void onVideoPrepared() {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    /** The player stopped; the argument is how often it buffered. */
    default void onVideoStop(int bufferCount) {
    }

    default void onVideoReset() {
    }

    default void onVideoComplete() {
    }

    default void onReplay() {
    }

    default void onStatusChanged(int status) {
    }

    default void onVideoProgress(long current, long duration, int viewState) {
    }

    default void onPlayerClick() {
    }
}
