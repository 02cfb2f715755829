package com.tencent.reading.kkvideo.view;

import android.view.View;

import com.tencent.reading.videotab.card.CommonActionListener;

/** A video card: its row view, the holder the player floats over and the video it shows. */
public interface KkVideoViewProvider {

    View getConvertView();

    View getHolderView();

    CommonActionListener getVideoHolder();

    String getVid();
}
