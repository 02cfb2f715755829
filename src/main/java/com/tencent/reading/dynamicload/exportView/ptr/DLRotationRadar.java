package com.tencent.reading.dynamicload.exportView.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.tencent.reading.utils.DisplayUtils;

/**
 * The default pull-to-refresh indicator of the plugin lists: a ring that fills as the header is
 * pulled ({@link Ring#setAngle}) and spins while refreshing.
 */
public class DLRotationRadar extends FrameLayout {
    private static final int SIZE_DP = 20;
    private static final int COLOR_DAY = 0xFF999999;
    private static final int COLOR_ROSE = 0xFFCCCCCC;

    private final Ring ring;
    private RotateAnimation spin;

    public DLRotationRadar(Context context) {
        super(context);
        ring = new Ring(context);
        int size = DisplayUtils.dp(SIZE_DP);
        addView(ring, new LayoutParams(size, size));
    }

    public Ring getRingEx() {
        return ring;
    }

    /** Full ring, spinning. */
    public void start() {
        ring.setAngle(300);
        if (spin == null) {
            spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(800);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        ring.startAnimation(spin);
    }

    public void cancel() {
        ring.clearAnimation();
    }

    public void reset() {
        ring.clearAnimation();
        ring.setAngle(0);
    }

    public void applyTheme() {
        ring.setColor(COLOR_DAY);
    }

    public void applyThemeForRoseSildeShowMode() {
        ring.setColor(COLOR_ROSE);
    }

    /** Arc drawn clockwise from 12 o'clock over {@code angle} degrees (0..360). */
    public static class Ring extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int angle;

        public Ring(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DisplayUtils.dp(2));
            paint.setColor(COLOR_DAY);
        }

        public void setAngle(int angle) {
            int clamped = Math.max(0, Math.min(360, angle));
            if (clamped != this.angle) {
                this.angle = clamped;
                invalidate();
            }
        }

        public int getAngle() {
            return angle;
        }

        public void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float half = paint.getStrokeWidth() / 2f;
            oval.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawArc(oval, -90, angle, false, paint);
        }
    }
}
