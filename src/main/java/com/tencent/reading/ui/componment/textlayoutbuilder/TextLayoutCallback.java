package com.tencent.reading.ui.componment.textlayoutbuilder;

import android.text.Layout;

/**
 * Takes finished text layouts: draws them once off screen so their glyphs are cached before the
 * layouts are shown.
 */
public interface TextLayoutCallback {
    void warmLayout(Layout layout);
}
