/*
 * A TextView that shrinks its text so it fits a maximum line count within a width set by
 * setMaxTextWidth. The size the caller asks for is kept in textSize and is what getTextSize
 * returns; the size actually drawn is recomputed by adjustTextSize. Recalculation happens whenever
 * the text, requested size, minimum size, precision, line limit, fitting flag or view width
 * changes. adjustTextSize shrinks only when the text overflows at the requested size. It then
 * binary-searches between zero and that size in computeFitTextSize and raises the result to the
 * minimum size. setMaxTextWidth only stores the width, so it takes effect at the next change that
 * triggers adjustTextSize.
 */
package com.tencent.reading.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.reading.R;

public class AutoFitTextView extends TextView {

    /**
     * Private copy used for measuring, so trial sizes never touch the view's own paint.
     */
    private TextPaint paint;
    /**
     * The requested size in pixels, not necessarily the size drawn.
     */
    private float textSize;
    private int maxLines;
    private boolean sizeToFit;
    private float minTextSize;
    /**
     * Search stops once the size range is narrower than this many pixels.
     */
    private float precision;
    /**
     * Zero until setMaxTextWidth is called, which keeps fitting off. It is also why adjustTextSize
     * returns early when the super constructor triggers it before init has created paint.
     */
    private int maxTextWidth;

    public AutoFitTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Binary search over [low, high]. Each call lays out the text at mid: single-line text is
     * treated as one line and its measured width is compared; multi-line text is wrapped to width
     * and its lines are counted. Too many lines, or a widest line wider than width, searches the
     * lower half. Fewer lines, or a narrower line, searches the upper half. The search returns low
     * once the range is below precision, or mid on an exact width match. With high 40 and
     * precision 0.5, the range halves seven times to 0.3125.
     */
    private static float computeFitTextSize(CharSequence source, TextPaint paint, float width, int maxLines,
                                            float low, float high, float precision, DisplayMetrics displayMetrics) {
        float mid = (low + high) / 2.0f;
        int count = 1;
        Layout layout = null;
        // COMPLEX_UNIT_PX leaves the value unchanged, so mid is used as a pixel size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid,
                displayMetrics));

        if (maxLines != 1) {
            layout = new StaticLayout(source, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            count = layout.getLineCount();
        }

        if ((high - low) < precision) {
            return low;
        } else if (count > maxLines) {
            // For a multi-line text, it's line count is too big.
            return computeFitTextSize(source, paint, width, maxLines, low, mid,
                    precision, displayMetrics);
        } else if (count < maxLines) {
            // Fewer lines than allowed means the text can grow, so the upper half is searched.
            return computeFitTextSize(source, paint, width, maxLines, mid, high,
                    precision, displayMetrics);
        } else {
            float maxLineWidth = 0;
            if (maxLines == 1) {
                // For one line, the whole text is measured unwrapped.
                maxLineWidth = paint.measureText(source, 0, source.length());
            } else {
                for (int i = 0; i < count; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if ((high - low) < precision) {
                return low;
            } else if (maxLineWidth > width) {
                return computeFitTextSize(source, paint, width, maxLines, low, mid,
                        precision, displayMetrics);
            } else if (maxLineWidth < width) {
                return computeFitTextSize(source, paint, width, maxLines, mid, high,
                        precision, displayMetrics);
            } else {
                return mid;
            }
        }
    }


    /**
     * Line count of the text wrapped to width at the given pixel size; this also leaves paint set
     * to that size.
     */
    private static int getLineCount2(CharSequence text, TextPaint paint, float size, float width, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size,
                displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return layout.getLineCount();
    }

    private void init(Context context, AttributeSet attributeSet, int defStyle) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        boolean sizeToFit = true;
        // The cast applies before the multiplication: a scaledDensity of 2.75 gives 2 * 8 = 16
        // pixels.
        int minTextSize = (int) scaledDensity * 8;
        float precision = .5f;
        if (attributeSet != null) {
            // Attribute index 0 is the minimum size, 1 the precision and 2 the fitting flag, with
            // the defaults above used when an attribute is absent.
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.AutofitTextView,
                    defStyle, 0);
            sizeToFit = a.getBoolean(2, true);
            minTextSize = a.getDimensionPixelSize(0,
                    minTextSize);
            precision = a.getFloat(1, 0.5f);
            a.recycle();
        }

        paint = new TextPaint();

        setSizeToFit(sizeToFit);
        // super.getTextSize() is the size TextView took from XML or style, and it becomes the
        // requested size. This class's getTextSize returns the field instead.
        setRawTextSize(super.getTextSize());
        setRawMinTextSize(minTextSize);
        setPrecision(precision);
    }

    /**
     * Enables or disables the size to fit feature.
     */
    public void setSizeToFit(boolean sizeToFit) {
        this.sizeToFit = sizeToFit;
        adjustTextSize();
    }

    /**
     * Enables the size to fit feature.
     */
    public void setSizeToFit() {
        setSizeToFit(true);
    }

    @Override
    public float getTextSize() {
        return textSize;
    }


    /**
     * Only the requested size changes here. When fitting is off or no line limit is set,
     * adjustTextSize returns early, and the drawn size stays as it was.
     */
    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();

        setRawTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    private void setRawTextSize(float size) {
        if (size != textSize) {
            textSize = size;
            adjustTextSize();
        }
    }

    public float getMinTextSize() {
        return minTextSize;
    }


    /**
     * A plain int minimum is read as sp.
     */
    public void setMinTextSize(int minTextSize) {
        setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }


    public void setMinTextSize(int unit, float size) {
        Context context = getContext();
        Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();

        setRawMinTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    private void setRawMinTextSize(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            adjustTextSize();
        }
    }


    public float getPrecision() {
        return precision;
    }


    public void setPrecision(float precision) {
        if (precision != this.precision) {
            this.precision = precision;
            adjustTextSize();
        }
    }


    /**
     * TextView.setLines fixes both the minimum and maximum lines; the count is stored as the
     * fitting limit and re-applied unconditionally.
     */
    @Override
    public void setLines(int lines) {
        super.setLines(lines);

        maxLines = lines;
        adjustTextSize();
    }


    @Override
    public int getMaxLines() {
        return maxLines;
    }


    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);

        if (maxLines != this.maxLines) {
            this.maxLines = maxLines;
            adjustTextSize();
        }
    }


    private void adjustTextSize() {
        if (!sizeToFit) {
            return;
        }

        if (maxLines <= 0) {
            // No line limit set, nothing to fit.
            return;
        }

        CharSequence text = getText();
        TransformationMethod method = getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, this);
        }
        // Padding is subtracted from maxTextWidth, not from the view's measured width.
        int targetWidth = maxTextWidth - getPaddingLeft() - getPaddingRight();
        if (targetWidth > 0) {
            Context context = getContext();
            Resources r = Resources.getSystem();
            float size = textSize;
            DisplayMetrics displayMetrics;

            if (context != null)
                r = context.getResources();
            displayMetrics = r.getDisplayMetrics();

            // Copying the view's paint carries its typeface and other settings, so measurements
            // match drawing.
            paint.set(getPaint());
            paint.setTextSize(size);

            if(text == null)
                text = "";

            // The requested size is kept unless the text overflows at it. For example, with
            // maxLines 2 and text wrapping to 3 lines at 40px, the search runs over 0 to 40.
            if ((this.maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth)
                    || (getLineCount2(text,paint,size,targetWidth,displayMetrics) > maxLines)) {
                size = computeFitTextSize(text, paint, targetWidth, maxLines, 0, size,
                        precision, displayMetrics);
            }

            // The clamp comes after the search, so text may still overflow at the minimum size.
            if (size < minTextSize) {
                size = minTextSize;
            }

            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }


    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        adjustTextSize();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Refitting happens only on width changes, yet the fit width still comes from maxTextWidth
        // rather than from w.
        if (w != oldw) {
            adjustTextSize();
        }
    }

    public void setMaxTextWidth(int width) {
        this.maxTextWidth = width;
    }
}
