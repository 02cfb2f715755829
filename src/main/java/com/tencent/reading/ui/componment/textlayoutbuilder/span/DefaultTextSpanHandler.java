package com.tencent.reading.ui.componment.textlayoutbuilder.span;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutCallback;

/**
 * The span handling of built text layouts: tells whether a text has spans that draw themselves
 * (and so must not be cached as plain glyphs), and warms a layout by drawing it once, all its
 * lines, into an off-screen picture.
 */
public class DefaultTextSpanHandler implements TextLayoutCallback {
    public boolean hasCustomSpans(CharSequence text) {
        return text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ReplacementSpan.class).length > 0;
    }

    @Override
    public synchronized void warmLayout(Layout layout) {
        if (layout == null) {
            return;
        }
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(layout.getWidth(), layout.getHeight());
        layout.draw(canvas);
        picture.endRecording();
    }
}
