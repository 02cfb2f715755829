package com.tencent.reading.ui.componment.textlayoutbuilder;

import android.text.Layout;
import android.text.TextPaint;

/**
 * Where to cut a text laid out in lines so an ellipsis fits at the end of the last kept line.
 */
public class TextEllipsisHelper {

    /**
     * How many characters before offset (the end of line maxLines) must go so that ellipsis fits
     * on that line; 0 when it fits as is.
     */
    public static int getEllipsisOffset(Layout layout, String ellipsis, int offset, int maxLines, CharSequence text) {
        if (layout == null || text == null || maxLines <= 0 || maxLines > layout.getLineCount()) {
            return 0;
        }
        TextPaint paint = layout.getPaint();
        float ellipsisWidth = paint.measureText(ellipsis == null ? "" : ellipsis);
        int line = maxLines - 1;
        int lineStart = layout.getLineStart(line);
        float available = layout.getWidth() - ellipsisWidth;
        int end = Math.min(offset, text.length());
        int cut = 0;
        while (end - cut > lineStart && paint.measureText(text, lineStart, end - cut) > available) {
            cut++;
        }
        return cut;
    }
}
