package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tencent.lib.skin.core.provider.SkinProvider;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

/**
 * The ring of the pull indicator: an arc drawn clockwise from 12 o'clock over the set angle.
 */
public class RingEx extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public RingEx(Context context, SkinProvider skinProvider) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dp(2));
        paint.setColor(context.getResources().getColor(R.color.pull_to_refresh_time_color));
    }

    /** The arc's angle, from 0 to 360 degrees. */
    public void setAngle(int angle) {
        int clamped = Math.max(0, Math.min(360, angle));
        if (clamped != this.angle) {
            this.angle = clamped;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, -90, angle, false, paint);
    }
}
