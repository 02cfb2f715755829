package com.tencent.reading.dislike;

/**
 * Told of what the user picked in the dislike panel.
 */
public interface OnSelectListener {
    void onSelect(DislikeSubmitData data);
}
