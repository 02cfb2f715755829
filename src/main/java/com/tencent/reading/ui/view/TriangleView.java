package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled triangle pointing up, e.g. the arrow of a guide bubble. Its base is triangleLength
 * wide and it is triangleHeight tall, with the tip at the bottom point's x.
 */
public class TriangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float triangleLength;
    private float triangleHeight;
    private float pointX;
    private float pointY;

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriangleLength(float length) {
        this.triangleLength = length;
        requestLayout();
    }

    public void setTriangleHeight(float height) {
        this.triangleHeight = height;
        requestLayout();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Where the tip's column and the base line are, in this view. */
    public void setBottomPoint(float x, float y) {
        this.pointX = x;
        this.pointY = y;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) Math.ceil(triangleLength), widthMeasureSpec),
                resolveSize((int) Math.ceil(triangleHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = triangleLength / 2;
        float base = pointY > 0 ? pointY : triangleHeight;
        path.reset();
        path.moveTo(pointX - half, base);
        path.lineTo(pointX, base - triangleHeight);
        path.lineTo(pointX + half, base);
        path.close();
        canvas.drawPath(path, paint);
    }
}
