/*
 * Draws a filled rectangle over its whole measured area in one fixed color. Each constructor
 * builds the paint once; onMeasure stores the size, and onDraw fills that area.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.utils.theme.ThemeManager;

public class WebDialogTitleLine extends View {
    protected ThemeManager themeManager = null;
    private int height;
    private Paint linePaint;
    private int width;

    public WebDialogTitleLine(Context context) {
        super(context);
        initPaint();
    }

    public WebDialogTitleLine(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    public WebDialogTitleLine(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, linePaint);
    }

    protected void onMeasure(int i, int i2) {
        // Takes the spec sizes without checking the mode, so under wrap_content the view fills the
        // full size the parent offers instead of shrinking.
        width = MeasureSpec.getSize(i);
        height = MeasureSpec.getSize(i2);
        setMeasuredDimension(width, height);
    }

    private void initPaint() {
        linePaint = new Paint();
        themeManager = ThemeManager.getInstance();
        // The color is parsed once here rather than on every draw.
        linePaint.setColor(Color.parseColor("#b3b3b3"));
        linePaint.setAntiAlias(true);
    }
}
