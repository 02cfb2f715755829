package com.tencent.reading.rss.special2.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text with a given typeface, size in pixels and colour. A null typeface keeps the
 * paint's own.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    private final int textSize;

    private final int color;

    public CustomTypefaceSpan(String family, Typeface typeface, int textSize, int color) {
        super(family);
        this.typeface = typeface;
        this.textSize = textSize;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
        ds.setColor(this.color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (this.typeface != null) {
            paint.setTypeface(this.typeface);
        }
        paint.setTextSize(this.textSize);
    }
}
