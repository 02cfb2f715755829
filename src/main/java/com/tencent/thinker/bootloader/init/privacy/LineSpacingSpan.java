package com.tencent.thinker.bootloader.init.privacy;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Adds space above the line that starts at a given text position (a paragraph after a newline).
 */
public class LineSpacingSpan implements LineHeightSpan {

    private final int spacing;
    private final int position;

    public LineSpacingSpan(int spacing, int position) {
        this.spacing = spacing;
        this.position = position;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        if (start == position) {
            fm.top -= spacing;
            fm.ascent -= spacing;
        }
    }
}
