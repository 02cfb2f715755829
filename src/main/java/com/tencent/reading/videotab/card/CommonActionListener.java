package com.tencent.reading.videotab.card;

import com.tencent.reading.ui.view.ListVideoHolderView;

/**
 * A list card that a shared video player floats over: the player asks it where it lies in the
 * list and for its player holder, and switches its play button and title as it plays.
 */
public interface CommonActionListener {

    ListVideoHolderView getVideoHolderView();

    /** The card's top relative to the list that holds it. */
    int getRelativeTopMargin();

    int getFakeViewHeight();

    void setEnablePlayBtn(boolean enable);

    void setTitleViewEnable(boolean enable);

    /** Whether the card can host the player now. */
    default boolean isAvailable() {
        return getVideoHolderView() != null;
    }

    default boolean isSingleImage() {
        return false;
    }

    default boolean isListMode() {
        return false;
    }
}
