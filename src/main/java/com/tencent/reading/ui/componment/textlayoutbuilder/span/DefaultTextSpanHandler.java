package com.tencent.reading.ui.componment.textlayoutbuilder.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import com.tencent.reading.ui.componment.textlayoutbuilder.TextLayoutCallback;

/**
 * The span handling of built text layouts: tells whether a text has spans that draw themselves
 * (and so must not be cached as plain glyphs), and warms a layout by drawing it once into a
 * small off-screen canvas.
 */
public class DefaultTextSpanHandler implements TextLayoutCallback {
    private Canvas warmCanvas;

    public boolean hasCustomSpans(CharSequence text) {
        return text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ReplacementSpan.class).length > 0;
    }

    @Override
    public synchronized void warmLayout(Layout layout) {
        if (layout == null) {
            return;
        }
        if (warmCanvas == null) {
            warmCanvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
        }
        layout.draw(warmCanvas);
    }
}
