package com.tencent.reading.job.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tencent.reading.ui.componment.AsyncImageView;

/**
 * An async image view that can be drawn round, with a border of its own width and colour, and
 * dimmed while pressed.
 */
public class AsyncImageBroderView extends AsyncImageView {
    private static final int PRESSED_ALPHA = 0x99;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean round;
    private int borderWidth;
    private boolean clickedEffect;

    public AsyncImageBroderView(Context context) {
        this(context, null);
    }

    public AsyncImageBroderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageBroderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRound(boolean round) {
        this.round = round;
        roundAsCircle(round);
        invalidate();
    }

    public void setBorder(int color, int width) {
        this.borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    /** Whether the view dims while pressed. */
    public void setClicked(boolean clickedEffect) {
        this.clickedEffect = clickedEffect;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setImageAlpha(clickedEffect && isPressed() ? PRESSED_ALPHA : 0xff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth <= 0) {
            return;
        }
        float half = borderWidth / 2f;
        if (round) {
            float r = Math.min(getWidth(), getHeight()) / 2f - half;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
        } else {
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
