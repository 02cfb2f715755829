package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line under a comment title with a small triangle pointing up at the comment icon: the
 * triangle's tip is at iconPointX and it is as wide as the icon.
 */
public class CommentTitleBarUnderline extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private int iconPointX;
    private int iconRealWidth;
    private int height;

    public CommentTitleBarUnderline(Context context) {
        super(context);
    }

    public CommentTitleBarUnderline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconPointX(int x) {
        this.iconPointX = x;
        invalidate();
    }

    public void setIconRealWidth(int width) {
        this.iconRealWidth = width;
        invalidate();
    }

    /** The height of the triangle. */
    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    /** The colour of the line. */
    public void setTextColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setTriangleBackgroundColor(int color) {
        trianglePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + 1, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bottom = getHeight() - 1;
        int half = iconRealWidth / 2;
        canvas.drawLine(0, bottom, iconPointX - half, bottom, linePaint);
        canvas.drawLine(iconPointX + half, bottom, getWidth(), bottom, linePaint);
        triangle.reset();
        triangle.moveTo(iconPointX - half, bottom);
        triangle.lineTo(iconPointX, bottom - height);
        triangle.lineTo(iconPointX + half, bottom);
        triangle.close();
        canvas.drawPath(triangle, trianglePaint);
        canvas.drawLine(iconPointX - half, bottom, iconPointX, bottom - height, linePaint);
        canvas.drawLine(iconPointX, bottom - height, iconPointX + half, bottom, linePaint);
    }
}
