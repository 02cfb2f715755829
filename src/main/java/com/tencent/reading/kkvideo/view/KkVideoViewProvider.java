package com.tencent.reading.kkvideo.view;

import android.view.View;

import com.tencent.reading.videotab.card.CommonActionListener;

/** A video card: its row view, the holder the player floats over and the video it shows. */
public interface KkVideoViewProvider {

    View getConvertView();

    View getHolderView();

    CommonActionListener getVideoHolder();

    String getVid();

    /** Shows the card's cover again, as before playback; a card whose cover needs no reset keeps it. */
    default void resetCover() {
    }

    /** Starts the card's video; cards that start playback through VideoPlaybackCallback ignore it. */
    default void startPlay(boolean autoPlay) {
    }
}
