package com.tencent.reading.ui.componment.textlayoutbuilder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.reading.ui.componment.textlayoutbuilder.span.DefaultTextSpanHandler;

/**
 * Builds a text Layout (what a TextView would lay out) without a view, so list rows can lay out
 * their text ahead and draw it directly. The width is given with a measure mode: exactly
 * (MEASURE_MODE_EXACTLY) or at most (MEASURE_MODE_AT_MOST), in which case the layout is as wide
 * as the longest line. A built layout is kept while the options stay the same, if asked.
 */
public class TextLayoutBuilder {
    public static final int MEASURE_MODE_UNSPECIFIED = 0;
    public static final int MEASURE_MODE_EXACTLY = 1;
    public static final int MEASURE_MODE_AT_MOST = 2;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int width;
    private int measureMode = MEASURE_MODE_EXACTLY;
    private int maxLines = Integer.MAX_VALUE;
    private boolean singleLine;
    private TextUtils.TruncateAt ellipsize;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private float spacingMult = 1.0f;
    private float spacingAdd;
    private boolean includePad = true;
    private boolean shouldCacheLayout;
    private Layout cachedLayout;
    private DefaultTextSpanHandler spanHandler;
    private int mode;

    private TextLayoutBuilder changed() {
        cachedLayout = null;
        return this;
    }

    public TextLayoutBuilder setText(CharSequence text) {
        this.text = text == null ? "" : text;
        return changed();
    }

    public TextLayoutBuilder text(String text) {
        return setText(text);
    }

    public TextLayoutBuilder setTextSize(int size) {
        paint.setTextSize(size);
        return changed();
    }

    public TextLayoutBuilder setTextColor(int color) {
        paint.setColor(color);
        return changed();
    }

    public TextLayoutBuilder setTextColor(String color) {
        return setTextColor(Color.parseColor(color));
    }

    public TextLayoutBuilder color(int color) {
        return setTextColor(color);
    }

    public TextLayoutBuilder color(String color) {
        return setTextColor(color);
    }

    public TextLayoutBuilder setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return changed();
    }

    public TextLayoutBuilder setBold(boolean bold) {
        paint.setFakeBoldText(bold);
        return changed();
    }

    /** Font type 0 is the regular face, 1 the bold one. */
    public TextLayoutBuilder setFontType(int fontType) {
        return setBold(fontType == 1);
    }

    public TextLayoutBuilder setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        return changed();
    }

    public TextLayoutBuilder setLetterSpacing(float letterSpacing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paint.setLetterSpacing(letterSpacing);
        }
        return changed();
    }

    public TextLayoutBuilder setWidth(int width) {
        return setWidth(width, MEASURE_MODE_EXACTLY);
    }

    public TextLayoutBuilder setWidth(int width, int measureMode) {
        this.width = width;
        this.measureMode = measureMode;
        return changed();
    }

    public TextLayoutBuilder setMaxWidth(int width, int measureMode) {
        return setWidth(width, measureMode);
    }

    public TextLayoutBuilder limitWidth(int width, int measureMode) {
        return setWidth(width, measureMode);
    }

    public TextLayoutBuilder setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return changed();
    }

    public TextLayoutBuilder setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return changed();
    }

    public TextLayoutBuilder setMultiLine(boolean multiLine) {
        return setSingleLine(!multiLine);
    }

    public TextLayoutBuilder setEllipsize(TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
        return changed();
    }

    public TextLayoutBuilder setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return changed();
    }

    /** "center", "right" (or "opposite"); anything else aligns to the start. */
    public TextLayoutBuilder setAlignment(String alignment) {
        if ("center".equalsIgnoreCase(alignment)) {
            return setAlignment(Layout.Alignment.ALIGN_CENTER);
        }
        if ("right".equalsIgnoreCase(alignment) || "opposite".equalsIgnoreCase(alignment)) {
            return setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        return setAlignment(Layout.Alignment.ALIGN_NORMAL);
    }

    public TextLayoutBuilder setLineSpacing(float spacingAdd) {
        return setSpacingAdd(spacingAdd);
    }

    public TextLayoutBuilder setSpacingAdd(float spacingAdd) {
        this.spacingAdd = spacingAdd;
        return changed();
    }

    public TextLayoutBuilder setTextSpacingExtra(float spacingAdd) {
        return setSpacingAdd(spacingAdd);
    }

    public TextLayoutBuilder setIncludeFontPadding(boolean includePad) {
        this.includePad = includePad;
        return changed();
    }

    public TextLayoutBuilder setIncludePad(boolean includePad) {
        return setIncludeFontPadding(includePad);
    }

    public TextLayoutBuilder setShouldCacheLayout(boolean shouldCacheLayout) {
        this.shouldCacheLayout = shouldCacheLayout;
        return this;
    }

    public TextLayoutBuilder setSpanHandler(DefaultTextSpanHandler spanHandler) {
        this.spanHandler = spanHandler;
        return changed();
    }

    /** A free tag of the caller's layout style, kept with the options. */
    public int getMode() {
        return mode;
    }

    public TextLayoutBuilder setMode(int mode) {
        this.mode = mode;
        return changed();
    }

    public Layout build() {
        if (shouldCacheLayout && cachedLayout != null) {
            return cachedLayout;
        }
        int lines = singleLine ? 1 : maxLines;
        int layoutWidth = width;
        if (measureMode == MEASURE_MODE_UNSPECIFIED || measureMode == MEASURE_MODE_AT_MOST) {
            int desired = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
            layoutWidth = measureMode == MEASURE_MODE_AT_MOST ? Math.min(desired, width) : desired;
        }
        layoutWidth = Math.max(layoutWidth, 0);
        Layout layout;
        BoringLayout.Metrics boring = spanHandler != null && spanHandler.hasCustomSpans(text)
                ? null : BoringLayout.isBoring(text, paint);
        if (boring != null && boring.width <= layoutWidth) {
            layout = BoringLayout.make(text, paint, layoutWidth, alignment, spacingMult, spacingAdd, boring,
                    includePad, ellipsize, layoutWidth);
        } else {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, layoutWidth)
                    .setAlignment(alignment)
                    .setLineSpacing(spacingAdd, spacingMult)
                    .setIncludePad(includePad)
                    .setMaxLines(lines);
            if (ellipsize != null) {
                builder.setEllipsize(ellipsize).setEllipsizedWidth(layoutWidth);
            }
            layout = builder.build();
        }
        if (shouldCacheLayout) {
            cachedLayout = layout;
        }
        return layout;
    }
}
