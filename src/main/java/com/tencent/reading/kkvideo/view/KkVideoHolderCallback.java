package com.tencent.reading.kkvideo.view;

import com.tencent.reading.kkvideo.player.KkPlayListener;

/** A list row that can host the shared list player: its player view and its play listener. */
public interface KkVideoHolderCallback {

    KkVideoViewProvider getVideoHolderViewProvider();

    KkPlayListener getOnKkPlayListener();
}
