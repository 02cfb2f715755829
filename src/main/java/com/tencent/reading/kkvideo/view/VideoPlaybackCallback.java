package com.tencent.reading.kkvideo.view;

/**
 * A video card of a list, as its player and list drive it: playback start and progress, the like
 * button, the floating ad, and the card's place in the list.
 */
public interface VideoPlaybackCallback {

    void startPlayback(boolean isAutoPlay);

    /** Progress of the card's video; playType tells how it is being played. */
    void onPlayProgress(long currentPosition, long duration, int playType);

    void onLikeClick();

    void releaseFloatAd();

    String getAlgInfo();

    int getPosition();

    /** Marks the card as removed from the list. */
    void setDeleteFlag(boolean isDelete);
}
