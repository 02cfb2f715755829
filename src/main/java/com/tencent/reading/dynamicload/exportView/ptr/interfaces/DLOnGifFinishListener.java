package com.tencent.reading.dynamicload.exportView.ptr.interfaces;

/**
 * Told when the "after" animation of the pull-to-refresh gif has played out, so the header can
 * start collapsing.
 */
public interface DLOnGifFinishListener {
    void onReset();
}
